package io.unico.sdk.capture

/** One face-scan step a [SessionController] processes (SessionCallbackAdapter: over a liveness session result). */
interface FaceScanSessionCallback {
    suspend fun sendFaceScan(): FaceScanResponse

    fun proceedToNextStep(stepResultToProcess: ProcessingResult)

    fun onCancel()

    val auditTrail: List<String>

    val isBlacklisted: Boolean

    fun onCameraEvent(isBlacklisted: Boolean)

    fun onCameraError(cameraError: CameraError)

    fun onSessionFinished()
}
