package io.unico.sdk.capture

import kotlin.reflect.KClass

/**
 * An initializer run on injection; the companion registers and looks up components in the SDK's
 * [ServiceLocator] (an unregistered type answers null).
 */
interface Injector {
    fun inject()

    companion object {
        @JvmStatic
        fun <T : Any> register(type: KClass<T>, factory: () -> T) = ServiceLocator.register(type, factory)

        @JvmStatic
        fun resolve(type: KClass<*>): Any? = ServiceLocator.resolve(type)

        @JvmStatic
        fun find(type: KClass<*>): Any? = ServiceLocator.find(type)
    }
}
