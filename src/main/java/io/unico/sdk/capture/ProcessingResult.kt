package io.unico.sdk.capture

/** A processed face-scan step: its [FaceScanResponse] (SessionCallbackAdapter hands its blob to the liveness SDK). */
interface ProcessingResult {
    fun response(): FaceScanResponse
}
