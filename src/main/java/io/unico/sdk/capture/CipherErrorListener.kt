package io.unico.sdk.capture

/** Told of a cipher failure (GcmPayloadCipher). */
interface CipherErrorListener {
    fun onError(error: CaptureError)
}
