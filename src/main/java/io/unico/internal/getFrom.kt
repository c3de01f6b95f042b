package io.unico.internal

// Stand-in for the hidden-string method loader under the name its Java caller (setTextFont) uses: decodes nothing;
// every job that needs it stops here. Lookups answer null (nothing cached); loading a method would need the hidden
// table, so it throws.
object getFrom {
    @JvmStatic
    fun getAnalyses(key: Any?): Any? = null

    @JvmStatic
    fun getAnalyses(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")
}
