package io.unico.sdk.capture

/** Told when the configuration cannot be loaded (AcessoBioConfigJson). */
interface ConfigErrorHandler {
    fun onError(code: ConfigErrorCode)
}
