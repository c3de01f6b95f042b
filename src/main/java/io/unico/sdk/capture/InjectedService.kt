package io.unico.sdk.capture

/** The service SdkInjectionLambda finds through [Injector] and wraps in a [UnicoCheckLoaderInjection]. */
interface InjectedService
