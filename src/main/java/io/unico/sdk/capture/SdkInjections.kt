package io.unico.sdk.capture

/** The SDK's injections, built on the [SdkInjectionTarget] found in the registry. */
class SdkInjections(val target: SdkInjectionTarget)
