package io.unico.sdk.capture

/** A group of registrations that [ServiceLocator.loadModules] loads into the registry. */
fun interface DependencyModule {
    fun inject()
}
