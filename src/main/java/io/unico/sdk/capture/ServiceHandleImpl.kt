package io.unico.sdk.capture

/** The [ServiceHandle] over the registered [ServiceDependency]. */
class ServiceHandleImpl(private val dependency: ServiceDependency) : ServiceHandle
