/*
 * Adapts the scan library's result callback to the FaceScanSessionCallback interface and forwards
 * each event to the owning SessionProcessor. The scan result is mapped to a payload through the
 * processor's FaceScanMapper and sent through its suspend sessionCallback. The library callback is
 * cancelled on three paths: user cancel, which then delivers the result, a blacklist match, and a
 * camera error, where the last two also report an error code.
 */
package io.unico.sdk.capture

import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionResult

internal class SessionCallbackAdapter(
    private val session: SessionProcessor,
    private val result: JalvoLiaSessionResult,
    private val callback: JalvoLiaFaceScanResultCallback,
) : FaceScanSessionCallback {
    /**
     * The payload is rebuilt from the stored scan result on each call, so repeated sends map it
     * again.
     */
    override suspend fun sendFaceScan(): FaceScanResponse =
        session.sessionCallback(session.scanInfo.toPayload(result))

    override fun proceedToNextStep(stepResultToProcess: ProcessingResult) {
        callback.proceedToNextStep(
            stepResultToProcess
                .response()
                .scanResultBlob()
        )
    }

    override fun onCancel() {
        callback.cancel()
        // Delivery happens after cancelling, and SessionInfo is built at this moment with the
        // controller's current attempts and elapsed time.
        session.deliverResult(result)
    }

    override val auditTrail: List<String>
        get() = result.auditTrailCompressedBase64.toList()

    // A blacklist match is reported as an error and cancels the scan.
    override val isBlacklisted: Boolean
        get() = session.scanInfo
            .toPayload(result)
            .let { info ->
                session.matcher.matches(
                    info.faceScan,
                    info.auditTrail,
                    info.lowQualityAuditTrail
                )
            }
            .also {
                // Every read re-maps the payload and re-runs the matcher, so reading the property
                // again after a match reports the error and cancels a second time.
                if (it) {
                    session.onError(CaptureError.Code(43))
                    callback.cancel()
                }
            }

    override fun onCameraEvent(isBlacklisted: Boolean) {
        session.onCameraEvent(isBlacklisted)
    }

    override fun onCameraError(cameraError: CameraError) {
        // This uses the same code 37 that SessionProcessor reports for failed launches and
        // processing.
        session.onError(CaptureError.Code(37))
        callback.cancel()
    }

    override fun onSessionFinished() {}
}
