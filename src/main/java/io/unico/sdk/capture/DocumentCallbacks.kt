/*
 * Forwards document-capture events to the listener of the AcessoBio instance: a start becomes a
 * STARTED status, close and finish become outcomes, a failure becomes its code and description,
 * and captures become results.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.services.dto.ErrorBio

class DocumentCallbacks(
    private val acessoBio: AcessoBio
) : DocumentCaptureCallback {
    override fun onStarted() = acessoBio.listener()
        .onStatus(CaptureStatus.STARTED)
    override fun onClosed() = acessoBio.listener()
        .onOutcome(CaptureOutcome.CLOSED)
    override fun onFailed(bio: ErrorBio) =
        acessoBio.listener().onError(bio.code, bio.description)
    /**
     * Captured and ready both arrive as onResult, so the listener cannot tell them apart.
     */
    override fun onDocumentCaptured(result: CaptureResult) = acessoBio.listener().onResult(result)
    override fun onFinished() = acessoBio.listener().onOutcome(CaptureOutcome.FINISHED)
    override fun onDocumentCapturedWithAction(
        result: CaptureResult,
        listener: () -> Unit
    ) = acessoBio.listener().onResultWithAction(result, listener)
    override fun onDocumentReady(result: CaptureResult) = acessoBio.listener().onResult(result)
}
