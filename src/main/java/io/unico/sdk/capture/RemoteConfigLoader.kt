package io.unico.sdk.capture

/** Loads the remote configuration for a host key and locale type and tells the callback (AcessoBioConfigJson). */
interface RemoteConfigLoader {
    suspend fun load(hostKey: String, type: String, callback: RemoteConfigCallback)
}
