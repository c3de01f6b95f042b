/*
 * Hosts the native camera preview for medical-certificate recognition and connects it to Flutter
 * through two method channels. attach wires up the frame-result handler, applies the creation
 * parameters as the first configuration, then installs the incoming "didUpdateWidget" handler and
 * the camera-open and picture callbacks. Live frame results and snapped pictures both end in an
 * "onMedicalCertificateDetected" call on the camera channel, and detection is paused while each is
 * delivered. The current configuration is shared state: each update is compared with it so only
 * changed camera and controller settings are reapplied. Finder layout changes are reported in dp
 * on the finder channel.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.flutter.R
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.McScannerConfiguration
import io.gallero.sdk.flutter.camera.usecase.MedicalCertificateImageStorage
import io.gallero.sdk.flutter.camera.usecase.SaveCroppedMCUseCase
import io.gallero.sdk.flutter.replaceNaN
import io.gallero.sdk.flutter.toMedicalCertificateConfig
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.mcrecognizer.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.single
import io.gallero.sdk.SdkLicenseError

/**
 * Delegates CoroutineScope to the supplied scope, so launch calls here are cancelled together with
 * that scope.
 */
class MedicalCertificateDetector(
    private val containerView: FrameLayout,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    private val medicalCertificateRecognizer: MedicalCertificateRecognizer,
    private val fileIOProcessor: FileIOProcessor,
    override val gson: Gson,
    private val getLicenseInfo: () -> SdkLicenseInfo
) : IDetectorWrapper, CoroutineScope by coroutineScope {

    /**
     * Tracks the processing of the latest snapped picture, so a new picture can cancel the one
     * still running.
     */
    private var savingJob: Job? = null
    private var snappingController: MedicalCertificateAutoSnappingController? = null
    /**
     * Every method-channel call is switched onto the main dispatcher, because Flutter platform
     * channels must be used from the platform thread.
     */
    private val returnContext: MainCoroutineDispatcher = Dispatchers.Main
    /**
     * Stays null until updateConfiguration runs in attach, and later code reads it as the previous
     * configuration.
     */
    private var currentConfiguration: McClassicCameraConfiguration? = null
    val scannerView: GalleroCameraXView =
        containerView.findViewById<GalleroCameraXView>(R.id.cameraView)!!
    private val finderView: FinderOverlayView = containerView.findViewById<FinderOverlayView>(R.id.finder_overlay)!!
    val medicalCertificateFrameHandler: MedicalCertificateFrameHandler =
        MedicalCertificateFrameHandler.attach(scannerView, medicalCertificateRecognizer)
    /**
     * Holds the finder placeholder that finderListener watches, so detach can unregister the
     * listener from it.
     */
    private var frameLayout: FrameLayout? = null
    /**
     * Uses the application context, so storing cropped images does not hold a reference to the
     * view's context.
     */
    internal val saveImageUseCase = SaveCroppedMCUseCase(
        MedicalCertificateImageStorage(containerView.context.applicationContext),
        ImageFileIOProcessor(fileIOProcessor)
    )

    // Returning false keeps the frame handler delivering further results.
    private val handler = MedicalCertificateFrameHandler.ResultHandler { result ->
        LoggerProvider.getLogger().d("CAMERA", "FRAME RESULT RETURNED")
        // runBlocking holds the frame-handler thread until Flutter has received the result, so no
        // further frame result is handled meanwhile.
        runBlocking {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Pauses detection while this result is serialised and sent, and it is
                    // re-enabled after the synchronous channel call returns or fails.
                    medicalCertificateFrameHandler.setEnabled(false)
                    val medicalCertificateResult: MedicalCertificateRecognizerResult =
                        result.value
                    try {
                        // When high-resolution snapping is configured, live results are sent with
                        // recognitionSuccessful forced to false, so the final successful result
                        // comes only from medicalCertificateSnapped.
                        val captureHighResolutionImage = currentConfiguration?.scannerConfiguration?.captureHighResolutionImage ?: false
                        val jsonObject: JsonObject = if (captureHighResolutionImage) {
                            gson.toJsonTree(
                                medicalCertificateResult.copy(recognitionSuccessful = false)
                            ).replaceNaN().asJsonObject
                        } else {
                            gson.toJsonTree(medicalCertificateResult).replaceNaN().asJsonObject
                        }
                        withContext(returnContext) {
                            callMethodSync<Any?>(
                                cameraChannel,
                                "onMedicalCertificateDetected",
                                jsonObject
                            )
                        }
                        // Restores the configured detection state, defaulting to enabled when no
                        // configuration has been applied.
                        medicalCertificateFrameHandler.setEnabled(
                            currentConfiguration?.detectionEnabled ?: true
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        medicalCertificateFrameHandler.setEnabled(
                            currentConfiguration?.detectionEnabled ?: true
                        )
                    }
                }

                is FrameHandlerResult.Failure -> {
                    withContext(returnContext) {
                        // A failed frame result is reported as a license error, carrying the
                        // license status as a JSON string.
                        val licenseStatusJson = getLicenseInfo().getLicenseStatusJson()
                        cameraChannel.invokeMethod(
                            "onLicenseError",
                            licenseStatusJson.toString()
                        )
                    }
                }
            }
        }
        false
    }

    /**
     * Fires whenever the placeholder is laid out again and forwards its new pixel bounds to
     * notifyFlutterFinder.
     */
    private val finderListener = View.OnLayoutChangeListener { _, l, t, r, b, _, _, _, _ ->
        frameLayout?.let { notifyFlutterFinder(it, l, t, r, b) }
    }

    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result -> onMethodCall(this, call, result) }
    }

    private fun configureFinderView(config: FinderConfig?) {
        val context = scannerView.context
        if (config != null) {
            // The native finder draws no stroke or dimming overlay; only its placeholder geometry
            // is used, and Flutter receives that geometry.
            finderView.setStrokeColor(Color.TRANSPARENT)
            finderView.setOverlayColor(Color.TRANSPARENT)

            config.finderAspectRatio?.let { finderView.setRequiredAspectRatios(listOf(it)) }
            // Each inset side is converted from dp to px on its own; a side left null is passed on
            // as null.
            config.finderInsets?.let { sizingConfiguration ->
                val left = sizingConfiguration.left?.let {
                    context.convertDpToPx(it.toFloat()).toInt()
                }
                val top = sizingConfiguration.top?.let {
                    context.convertDpToPx(it.toFloat()).toInt()
                }
                val right = sizingConfiguration.right?.let {
                    context.convertDpToPx(it.toFloat()).toInt()
                }
                val bottom = sizingConfiguration.bottom?.let {
                    context.convertDpToPx(it.toFloat()).toInt()
                }
                finderView.setFinderInset(left ?: 0, top ?: 0, right ?: 0, bottom ?: 0)
            }
            // A fresh placeholder is created on every finder update, and registerFinderListener
            // replaces the one tracked before.
            val placeholder = FrameLayout(scannerView.context)
            registerFinderListener(placeholder)
            finderView.setFinderPlaceholder(placeholder)

            finderView.visibility = View.VISIBLE
        } else {
            finderView.visibility = View.GONE
        }
    }

    /**
     * Converts the placeholder's pixel bounds back to dp, so Flutter receives the same units it
     * uses for finder insets.
     */
    private fun notifyFlutterFinder(frameLayout: FrameLayout, l: Int, t: Int, r: Int, b: Int) {
        val map = mapOf(
            "left" to frameLayout.context.convertPxToDp(l),
            "top" to frameLayout.context.convertPxToDp(t),
            "right" to frameLayout.context.convertPxToDp(r),
            "bottom" to frameLayout.context.convertPxToDp(b)
        )
        finderChannel.invokeMethod("finderSizeChanged", map)
    }

    private fun registerFinderListener(layout: FrameLayout) {
        frameLayout = layout
        layout.addOnLayoutChangeListener(finderListener)
    }

    override fun attach(arguments: HashMap<String, Any>) {
        medicalCertificateFrameHandler.addResultHandler(handler)
        scannerView.setLifecycleOwner(customViewDisplayOwner)
        scannerView.findViewById<PreviewView>(io.gallero.sdk.base.R.id.camera_preview_view)
            ?.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        // The configuration must be applied before the camera-open callback below runs, because
        // that callback reads currentConfiguration.
        updateConfiguration(creationParams)
        addDetectorMethodHandler()

        // Once the camera is open, flash, zoom and detection are reapplied with a null old
        // configuration, so every set value is pushed to the camera again. Flutter is then told
        // whether flash is available.
        scannerView.setCameraOpenCallback { onCameraOpened(this) }
        scannerView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(
                image: ByteArray,
                captureInfo: CaptureInfo
            ) {
                // Any picture still being processed is cancelled, so at most one snap is handled
                // at a time.
                savingJob?.cancel()
                // Recognition and image saving run on the default dispatcher, and the preview is
                // restarted only after processing has finished.
                this@MedicalCertificateDetector.savingJob = launch(Dispatchers.Default) {
                    medicalCertificateSnapped(image, captureInfo)
                    scannerView.startPreview()
                }
            }
        })
    }

    override fun detach() {
        // Unregisters the finder layout listener and the incoming configuration handler.
        frameLayout?.removeOnLayoutChangeListener(finderListener)
        cameraChannel.setMethodCallHandler(null)
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView.useFlash(enabled)
    }

    /**
     * Reports whether the device declares a camera flash at all, not whether the open camera has
     * one.
     */
    override fun isFlashAvailable(): Boolean {
        return scannerView.context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    private fun updateConfiguration(configMap: HashMap<String, Any>) {
        // Each step below compares the new configuration with currentConfiguration, so it must be
        // stored only after all of them have run.
        val newConfiguration = configMap.toMedicalCertificateConfig(gson)
        if (newConfiguration.finder != null || currentConfiguration?.finder != null) {
            configureFinderView(newConfiguration.finder)
        }
        updateCameraViewParameters(newConfiguration, currentConfiguration, scannerView)
        updateControllerParams(newConfiguration, currentConfiguration, medicalCertificateFrameHandler)
        newConfiguration.scannerConfiguration?.let {
            updateScannerConfiguration(medicalCertificateFrameHandler, it)
        }

        currentConfiguration = newConfiguration
    }

    private fun updateControllerParams(
        newConfig: McClassicCameraConfiguration,
        oldConfig: McClassicCameraConfiguration?,
        controller: MedicalCertificateFrameHandler
    ) {
        try {
            // The enabled state is written only on the first configuration or when the flag
            // changes; errors are logged and not rethrown.
            if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
                controller.isEnabled = newConfig.detectionEnabled
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger().e(
                "GalleroCameraModule",
                "error while updating controller params: ${e.message}"
            )
        }
    }

    private fun updateCameraViewParameters(
        newConfig: McClassicCameraConfiguration,
        oldConfig: McClassicCameraConfiguration?,
        cameraXView: GalleroCameraXView
    ) {
        // A setting is applied only when it differs from the previous configuration and is not
        // null, so a null value keeps the camera's current state.
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let {
                scannerView.useFlash(it)
            }
        }
        // For a zoom factor of 0.5 the ratio is 1 + 11 × 0.5 = 6.5, and a factor of 0 gives 1.
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            newConfig.cameraZoomFactor?.let {
                // Physical zoom starts at 1 and grows linearly with the configured factor.
                val ratio = 1f + (11 * it.toFloat())
                cameraXView.setPhysicalZoom(ratio)
            }
        }
    }

    private fun updateScannerConfiguration(
        scannerController: MedicalCertificateFrameHandler,
        newConfig: McScannerConfiguration?
    ) {
        // Snapping settings are applied only when captureHighResolutionImage is present; the
        // auto-snapping controller is then enabled or disabled to match it.
        newConfig?.captureHighResolutionImage?.let { enableSnapping ->
            val snappingController = this.snappingController
                ?: MedicalCertificateAutoSnappingController.attach(scannerView, scannerController)
                    .also { this.snappingController = it }
            snappingController.setForceAutofocusBeforeSnap(false)
            snappingController.setShakeDetectionEnabled(true)
            snappingController.setEnabled(enableSnapping)

            // Document image extraction is switched off for live frames, while barcode and
            // patient-info recognition change only when the configuration sets them.
            scannerController.setExtractDocumentImage(false)
            newConfig.recognizeBarcode?.let {
                scannerController.setRecognizeBarcode(it)
            }

            newConfig.recognizePatientInfo?.let {
                scannerController.setRecognizePatientInfo(it)
            }
        }
    }

    suspend fun medicalCertificateSnapped(
        image: ByteArray,
        captureInfo: CaptureInfo
    ) {
        // Detection stays paused from here until the result has been delivered to Flutter at the
        // end of this method.
        medicalCertificateFrameHandler.setEnabled(false)
        withContext(returnContext) {
            cameraChannel.invokeMethod("onShowHeavyProcessing", true)
        }
        // Patient info and barcode recognition default to on unless the configuration explicitly
        // sets them to false. A null or unsuccessful recognition is replaced by an empty result
        // marked unsuccessful.
        val result = medicalCertificateRecognizer.recognizeMcJpeg(
            jpegImage = image,
            imageOrientation = captureInfo.imageOrientation,
            returnCroppedDocument = true,
            setRecognizePatientInfo = currentConfiguration?.scannerConfiguration?.recognizePatientInfo != false,
            setRecognizeBarcode = currentConfiguration?.scannerConfiguration?.recognizeBarcode != false
        )?.takeIf { it.recognitionSuccessful }
            ?: MedicalCertificateRecognizerResult(
                recognitionSuccessful = false
            )

        val modelAdjustedJson = gson.toJsonTree(result)
            .replaceNaN()
            .asJsonObject
        // single() requires the save flow to emit exactly one path, and the URI is added only when
        // that path is not empty.
        result.croppedImage?.let { croppedImage ->
            val documentPath = saveImageUseCase.savePreviewFrame(croppedImage).single()
            if (documentPath.isNotEmpty()) {
                modelAdjustedJson.addProperty("croppedDocumentURI", documentPath)
            }
        }

        // The processing indicator is hidden before the result is sent, and detection resumes only
        // after Flutter has handled the result.
        withContext(returnContext) {
            cameraChannel.invokeMethod("onShowHeavyProcessing", false)
            callMethodSync<Any?>(
                cameraChannel,
                "onMedicalCertificateDetected",
                modelAdjustedJson
            )
            medicalCertificateFrameHandler.setEnabled(
                currentConfiguration?.detectionEnabled ?: true
            )
        }
    }

    override fun toggleContinuousFocus() {
        // Forwards the focus request to the camera view's continuous-focus mode.
        scannerView.continuousFocus()
    }

    companion object {
        /** The camera channel's handler (MedicalCertificateDetectorBridge calls it by this name). */
        @JvmStatic
        fun onMethodCall(detector: MedicalCertificateDetector, call: MethodCall, result: MethodChannel.Result) {
            if (call.method == "didUpdateWidget") {
                @Suppress("UNCHECKED_CAST")
                (call.arguments as? HashMap<String, Any>)?.let { detector.updateConfiguration(it) }
                result.success("success")
            }
        }

        /** The camera-open callback (MedicalCertificateDetectorBridge calls it by this name). */
        @JvmStatic
        fun onCameraOpened(detector: MedicalCertificateDetector) {
            with(detector) {
                launch {
                    withContext(returnContext) {
                        updateCameraViewParameters(currentConfiguration!!, null, scannerView)
                        updateControllerParams(currentConfiguration!!, null, medicalCertificateFrameHandler)
                        cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable())
                    }
                }
            }
        }

        /** The frame result handler's body, as the shrinker-merged frame handler names it. */
        @JvmStatic
        fun d(detector: MedicalCertificateDetector, result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>): Boolean =
            detector.handler.handle(result)
    }
}
