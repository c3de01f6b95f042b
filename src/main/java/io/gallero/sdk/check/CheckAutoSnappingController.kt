/*
 * Takes a picture once the check recognizer succeeds on enough frames in a row.
 */
package io.gallero.sdk.check

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView

class CheckAutoSnappingController(
    cameraView: IGalleroCameraView,
    private val frameHandler: CheckRecognizerFrameHandler
) : BaseAutoSnappingController<CheckRecognizerStatus>(cameraView) {

    /**
     * Only successful frame results count. Status SUCCESS adds a good frame through trySnap, any
     * other status restarts the count, and a Failure leaves it unchanged. With the default
     * sensitivity of 0.66, three SUCCESS frames in a row take a snap. Returns false so it never
     * claims the frame.
     */
    private val resultHandler = CheckRecognizerFrameHandler.ResultHandler { result ->
        if (result is FrameHandlerResult.Success) {
            if (result.value.status == CheckRecognizerStatus.SUCCESS) trySnap(CheckRecognizerStatus.SUCCESS) else resetPredicates()
        }
        false
    }

    /**
     * Registering in init means the controller reacts to frames as soon as it is created.
     */
    init {
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * Removes the same handler instance added in init, after which frames no longer reach this
     * controller.
     */
    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
    }

    companion object {
        /** The frame result handler's body, as the shrinker-merged frame handler names it. */
        @JvmStatic
        fun a(controller: CheckAutoSnappingController, result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean =
            controller.resultHandler.handle(result)

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: CheckRecognizerFrameHandler) = CheckAutoSnappingController(cameraView, frameHandler)
    }
}
