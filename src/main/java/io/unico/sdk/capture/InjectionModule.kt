package io.unico.sdk.capture

/** A module that registers its component factories when injected. */
fun interface InjectionModule {
    fun inject()
}
