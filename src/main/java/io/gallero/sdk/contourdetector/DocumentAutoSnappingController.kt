/*
 * Takes a picture once the contour detector reports a good document (status OK) on enough frames
 * in a row.
 */
package io.gallero.sdk.contourdetector

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

class DocumentAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val frameHandler: ContourDetectorFrameHandler
) : BaseAutoSnappingController<ContourDetectorFrameHandler.DetectedFrame>(cameraView) {

    private val resultHandler = ContourDetectorFrameHandler.ResultHandler { result ->
        if (result is FrameHandlerResult.Success) {
            if (result.value.detectionStatus == DocumentDetectionStatus.OK) trySnap(result.value) else resetPredicates()
        }
        false
    }

    init {
        frameHandler.addResultHandler(resultHandler)
    }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
    }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: ContourDetectorFrameHandler): DocumentAutoSnappingController {
            if (cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java) == null) cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(cameraView, frameHandler)
        }
    }
}
