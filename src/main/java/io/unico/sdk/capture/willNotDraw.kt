package io.unico.sdk.capture

import kotlin.reflect.KClass

/**
 * The capture module's registry as its callers name it: the same registry as [ServiceLocator]
 * (registrations made here are seen there and the other way round).
 */
object willNotDraw {
    /** Registers a factory: every lookup makes a new instance. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun AcessoBioListener(type: KClass<*>, factory: () -> Any) =
        ServiceLocator.registerFactory(type as KClass<Any>, factory)

    /** Registers a single instance, made on first lookup. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun onSystemChangedTypeCameraTimeoutFaceInference(type: KClass<*>, factory: () -> Any) =
        ServiceLocator.registerSingleton(type as KClass<Any>, factory)

    /** Looks [type] up; an unregistered type answers null. */
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(type: KClass<*>): Any? = ServiceLocator.resolve(type)

    /** Shrinker-merged lookup form: [args] holds the type and the scope; the other values pick nothing here. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun AcessoBioListener(args: Array<Any?>, first: Int, second: Int, third: Int): Any? =
        ServiceLocator.resolveScoped(args as Array<Any>, first, second, third)
}
