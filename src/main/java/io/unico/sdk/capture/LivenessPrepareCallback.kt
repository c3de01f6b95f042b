package io.unico.sdk.capture

/** Told when the liveness SDK is ready or could not be prepared (LivenessSdkInitializer). */
interface LivenessPrepareCallback {
    fun onReady()

    fun onFailure(error: LivenessPrepareError)
}
