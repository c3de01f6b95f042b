package io.unico.sdk.capture

/** The SDK builder registered in the service registry; tells whether it is enabled (UnicoCheckLoaderloadSdkInjections110). */
interface IAcessoBioBuilder {
    fun isEnabled(): Boolean
}
