package io.unico.sdk.capture

// Stand-in for the hidden-string method loader: decodes nothing; every job that needs it stops here.
// Lookups answer null (nothing cached); loading a method would need the hidden table, so it throws.
object ReflectionLoader {
    @JvmStatic
    fun cached(key: Any?): Any? = null

    @JvmStatic
    fun cachedMethod(key: Any?): Any? = null

    @JvmStatic
    fun getCached(key: Any?): Any? = null

    @JvmStatic
    fun load(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")

    @JvmStatic
    fun loadMethod(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")
}
