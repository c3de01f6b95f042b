/*
 * Takes a picture once the contour detector reports a good document (status OK) on enough frames
 * in a row.
 */
package io.gallero.sdk.contourdetector

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Its result handler is added to the frame handler at construction and removed in detach. Each
 * successful frame with status OK goes to trySnap; any other status resets the snapping
 * predicates.
 */
class DocumentAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val frameHandler: ContourDetectorFrameHandler
) : BaseAutoSnappingController<ContourDetectorFrameHandler.DetectedFrame>(cameraView) {

    /**
     * Kept in a field so that detach removes the same instance that init added.
     */
    private val resultHandler = ContourDetectorFrameHandler.ResultHandler { result -> a(this, result) }

    init {
        frameHandler.addResultHandler(resultHandler)
    }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
    }

    companion object {
        /** The contour detector's result handler, as document.DocumentFrameHandler (kind 0) calls it. */
        @JvmStatic
        fun a(controller: DocumentAutoSnappingController, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
            // Results that are not Success, such as a license error, are ignored and do not reset
            // the predicates.
            if (result is FrameHandlerResult.Success) {
                if (result.value.detectionStatus == DocumentDetectionStatus.OK) controller.trySnap(result.value) else controller.resetPredicates()
            }
            // Returns false for every result.
            return false
        }

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: ContourDetectorFrameHandler): DocumentAutoSnappingController {
            // Adds the frame handler to the camera only when getAttachedFrameHandler returns null
            // for this class. DocumentScannerView.initDetectionBehavior has already added the
            // handler before calling attach.
            if (cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java) == null) cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(cameraView, frameHandler)
        }
    }
}
