package io.unico.sdk.capture

import kotlin.reflect.KClass

/** The service registry under another name, as CaptureInjector (named arguments) and the factories call it. */
object ComponentRegistry {
    @JvmStatic
    fun <T : Any> register(componentClass: KClass<T>, factory: () -> T) = ServiceLocator.register(componentClass, factory)

    @JvmStatic
    fun get(type: KClass<*>): Any? = ServiceLocator.get(type)
}
