package io.unico.sdk.capture

// Stand-in for the hidden-string method loader: decodes nothing; every job that needs it stops here.
// One-argument lookups answer null (nothing cached); loading/resolving a method would need the hidden table,
// so it throws. The loader's other names used from Kotlin only are aliases of this one object (below);
// ReflectionCache and MethodResolver stay objects of their own (Java callers), Reflector too (service resolve).
object MethodCache {
    private fun hidden(): Nothing = throw UnsupportedOperationException("hidden strings: method table not decoded")

    @JvmStatic fun cached(key: Any?): Any? = null
    @JvmStatic fun cachedMethod(key: Any?): Any? = null
    @JvmStatic fun findCached(key: Any?): Any? = null
    @JvmStatic fun get(key: Any?): Any? = null
    @JvmStatic fun getCached(key: Any?): Any? = null
    @JvmStatic fun getCachedMethod(key: Any?): Any? = null

    @JvmStatic fun find(key: Any?): Any? = null
    @JvmStatic fun find(vararg args: Any?): Any = hidden()
    @JvmStatic fun findMethod(key: Any?): Any? = null
    @JvmStatic fun findMethod(vararg args: Any?): Any = hidden()
    @JvmStatic fun lookup(key: Any?): Any? = null
    @JvmStatic fun lookup(vararg args: Any?): Any = hidden()
    @JvmStatic fun lookupMethod(key: Any?): Any? = null
    @JvmStatic fun lookupMethod(vararg args: Any?): Any = hidden()
    @JvmStatic fun load(vararg args: Any?): Any = hidden()
    @JvmStatic fun loadMethod(vararg args: Any?): Any = hidden()
    @JvmStatic fun resolve(vararg args: Any?): Any = hidden()
    @JvmStatic fun resolveMethod(vararg args: Any?): Any = hidden()
    @JvmStatic fun decodeMethodI(key: Any?): Any? = null
    @JvmStatic fun decodeMethod(vararg args: Any?): Any = hidden()
}

typealias MethodRegistry = MethodCache
typealias MethodLoader = MethodCache
typealias MethodLookup = MethodCache
typealias ReflectionLoader = MethodCache
typealias ReflectCache = MethodCache
typealias ReflectiveMethodCache = MethodCache
typealias ReflectiveMethods = MethodCache
typealias ReflectionBridge = MethodCache
typealias ReflectionLookup = MethodCache
typealias ReflectiveLoader = MethodCache
typealias DecodeHelper = MethodCache
typealias reflector = MethodCache
