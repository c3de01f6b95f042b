package io.unico.sdk.capture

import kotlin.reflect.KClass

// Stand-in for the hidden-string method loader (cached/find, as MethodCache: decodes nothing) that is also called
// to resolve a registered service by its class: that part answers from the SDK's ServiceLocator.
object Reflector {
    @JvmStatic fun cached(key: Any?): Any? = null
    @JvmStatic fun find(vararg args: Any?): Any =
        throw UnsupportedOperationException("hidden strings: method table not decoded")
    @JvmStatic fun resolve(type: KClass<*>): Any? = ServiceLocator.resolve(type)
}
