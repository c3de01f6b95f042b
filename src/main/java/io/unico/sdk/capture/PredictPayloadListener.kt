package io.unico.sdk.capture

/** Receives the PredictPayload the host answers a PredictPayloadRequest with. */
interface PredictPayloadListener {
    fun onPayload(payload: PredictPayload)
}
