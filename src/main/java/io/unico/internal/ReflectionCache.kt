package io.unico.internal

// Stand-in for the hidden-string method loader: decodes nothing; every job that needs it stops here.
// Lookups answer null (nothing cached); loading a method would need the hidden table, so it throws.
object ReflectionCache {
    @JvmStatic
    fun cached(key: Any?): Any? = null

    @JvmStatic
    fun cachedMethod(key: Any?): Any? = null

    @JvmStatic
    fun find(key: Any?): Any? = null

    @JvmStatic
    fun findCached(key: Any?): Any? = null

    @JvmStatic
    fun get(key: Any?): Any? = null

    @JvmStatic
    fun lookup(key: Any?): Any? = null

    @JvmStatic
    fun load(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")

    @JvmStatic
    fun resolve(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")

    @JvmStatic
    fun resolveMethod(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")
}
