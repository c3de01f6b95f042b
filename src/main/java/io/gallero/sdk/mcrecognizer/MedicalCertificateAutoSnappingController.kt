/*
 * Drives automatic snapping from medical certificate recognition results. In its constructor the
 * controller sets its snapping defaults and registers a result handler on the given
 * MedicalCertificateFrameHandler. Each successful recognition that arrives while the controller is
 * resumed is passed to trySnap as a Param, and runPredicates decides whether the base snapping
 * checks run or are reset. detach unregisters the handler and, for controllers created through
 * attach, also removes the frame handler from the camera view.
 */
package io.gallero.sdk.mcrecognizer

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

class MedicalCertificateAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    /**
     * Kept in a field so that detach can remove the same handler instance that init registered.
     */
    private val resultHandler = MedicalCertificateFrameHandler.ResultHandler { result ->
        handleRecognitionResult(result)
    }

    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: MedicalCertificateFrameHandler
    ) : this(cameraView, frameHandler, false)

    companion object {
        /** The frame result handler's body, as the shrinker-merged frame handler names it. */
        @JvmStatic
        fun a(
            controller: MedicalCertificateAutoSnappingController,
            result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>
        ): Boolean = controller.handleRecognitionResult(result)

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer
        ): MedicalCertificateAutoSnappingController {
            // Reuse a frame handler already attached to the view, if any
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)
            cameraView.addFrameHandler(frameHandler)
            // Passing true makes detach also remove this frame handler from the view, whether the
            // handler was reused or newly created.
            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: MedicalCertificateFrameHandler
        ): MedicalCertificateAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    /**
     * Snapping defaults are shake detection on, sensitivity 1 and a forced autofocus before each
     * snap; they are set before the handler is registered.
     */
    init {
        setShakeDetectionEnabled(true)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(true)

        medicalCertificateFrameHandler.addResultHandler(resultHandler)
    }

    override fun detach() {
        medicalCertificateFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateFrameHandler)
        }
    }

    /**
     * Non-success results and unsuccessful recognitions are ignored, and the method returns false
     * in every case.
     */
    fun handleRecognitionResult(
        result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>
    ): Boolean {
        if (result is FrameHandlerResult.Success) {
            val data = result.value as MedicalCertificateRecognizerResult
            // Because this check requires recognitionSuccessful, every Param built here carries
            // status true.
            if (isResumed().get() && data.recognitionSuccessful) {
                trySnap(
                    Param(
                        status = data.recognitionSuccessful
                    )
                )
            }
        }
        return false
    }

    /**
     * A false status resets the base predicates and blocks the snap. A true status defers to the
     * base class checks.
     */
    override fun runPredicates(param: Param): Boolean {
        if (param.status) {
            return super.runPredicates(param)
        } else {
            resetPredicates()
            return false
        }
    }

    data class Param(
        val status: Boolean
    )
}
