package io.unico.sdk.capture

/** Told the outcome of RemoteConfigLoader.load. */
interface RemoteConfigCallback {
    fun onConfigReceived(remoteConfig: RemoteConfig)

    fun onFailure(failure: RemoteConfigFailure)
}
