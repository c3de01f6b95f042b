package io.unico.sdk.capture

/** The loader's injection SdkInjectionLambda.loadInjections builds around the registered [InjectedService]. */
class UnicoCheckLoaderInjection(private val service: InjectedService)
