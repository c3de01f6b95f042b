package io.unico.sdk.capture

import kotlin.reflect.KClass

/**
 * The capture module's registry as its callers name it: the same registry as [ServiceLocator]
 * (registrations made here are seen there and the other way round).
 */
object willNotDraw {
    /** Registers a factory: every lookup makes a new instance. */
    @JvmStatic
    fun <T : Any> AcessoBioListener(type: KClass<T>, factory: () -> T) = ServiceLocator.registerFactory(type, factory)

    /** Registers a single instance, made on first lookup. */
    @JvmStatic
    fun <T : Any> onSystemChangedTypeCameraTimeoutFaceInference(type: KClass<T>, factory: () -> T) =
        ServiceLocator.registerSingleton(type, factory)

    /** Looks [type] up; an unregistered type answers null. */
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(type: KClass<*>): Any? = ServiceLocator.resolve(type)

    /** Shrinker-merged lookup form: [args] holds the type and the scope; the other values pick nothing here. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun AcessoBioListener(args: Array<Any?>, first: Int, second: Int, third: Int): Any? =
        ServiceLocator.resolveScoped(args as Array<Any>, first, second, third)
}
