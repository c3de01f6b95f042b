package io.unico.sdk.capture

import com.privora.acessobio_android.services.dto.ErrorBio

/** Told of a document capture from start to finish (DocumentCallbacks hands each step to the SDK's listener). */
interface DocumentCaptureCallback {
    fun onStarted()

    fun onClosed()

    fun onFailed(bio: ErrorBio)

    fun onDocumentCaptured(result: CaptureResult)

    fun onFinished()

    fun onDocumentCapturedWithAction(result: CaptureResult, listener: () -> Unit)

    fun onDocumentReady(result: CaptureResult)
}
