package io.unico.sdk.capture

// Another name of the hidden-string method loader (see MethodCache): decodes nothing. The one-argument
// lookups answer null (nothing cached); loading a method would need the hidden table, so it throws.
object ClassLookup {
    @JvmStatic fun findCached(key: Int): Any? = MethodCache.findCached(key)
    @JvmStatic fun getCached(key: Int): Any? = MethodCache.getCached(key)
    @JvmStatic fun onUserClosedCameraManually(key: Int): Any? = MethodCache.findCached(key)

    @JvmStatic fun lookupMethod(vararg args: Any?): Any = MethodCache.lookupMethod(*args)
    @JvmStatic fun findMethod(vararg args: Any?): Any = MethodCache.findMethod(*args)
    @JvmStatic fun onSystemClosedCameraTimeoutSession(vararg args: Any?): Any = MethodCache.load(*args)
}
