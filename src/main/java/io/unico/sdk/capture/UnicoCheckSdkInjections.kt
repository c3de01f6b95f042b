package io.unico.sdk.capture

/** The SDK injections SdkInjectionsFactory builds from the registered [IAcessoBioBuilder]; no member is called on it. */
class UnicoCheckSdkInjections(private val builder: IAcessoBioBuilder)
