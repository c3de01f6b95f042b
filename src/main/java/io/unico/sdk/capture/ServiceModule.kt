package io.unico.sdk.capture

/** A group of registrations that [ServiceLocator.register] loads into the registry. */
fun interface ServiceModule {
    fun inject()
}
