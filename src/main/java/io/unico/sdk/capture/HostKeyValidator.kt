package io.unico.sdk.capture

/** Validates the host key before the configuration is loaded (AcessoBioConfigJson). */
interface HostKeyValidator {
    suspend fun validate(hostKey: String): HostKeyValidation
}
