/*
 * Connects a native document scanner view to a Flutter method channel. attach sets up the camera,
 * the frame result handler and the capture callback, applies the creation parameters, and only
 * then installs the channel handler for "makeSnap" and "didUpdateWidget". Each configuration
 * update is compared with currentConfig, so only changed camera, controller, scanner and polygon
 * settings reach the view. Detected contours and stored pages go to Dart as JSON. After each round
 * trip, frame processing and auto-snap are switched back on from currentConfig, which every path
 * reads as shared state.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.page.PageImageSource
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.docdetection.ui.DocumentScannerView
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.flutter.camera.config.ContourConfiguration
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.insertPageUris
import io.gallero.sdk.flutter.toDocumentScannerConfig
import io.gallero.sdk.flutter.toJson
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

/**
 * Implements both IDetectorWrapper and CoroutineScope, so the launch calls inside the camera
 * callbacks run under the injected coroutineScope and end when it is cancelled.
 */
class DocumentDetector(
    private val wrapper: LifecycleOwnerWrapper<DocumentScannerView>,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    private val pageProcessor: PageProcessor,
    private val pageFileStorage: PageFileStorage,
    private val contourDetector: ContourDetector,
    override val gson: Gson,
    private val getLicenseInfo: () -> SdkLicenseInfo
) : IDetectorWrapper, CoroutineScope {

    /**
     * Holds the last applied configuration. It stays null until attach calls updateConfiguration.
     * While it is null, the callbacks fall back to false for detection and auto-snap, and the next
     * update treats every setting as changed.
     */
    private var currentConfig: DocumentClassicCameraConfiguration? = null

    /**
     * Channel calls and view controller toggles made after background work are switched to this
     * Main dispatcher.
     */
    private val returnContext = Dispatchers.Main

    private val scannerView: DocumentScannerView = wrapper.view

    /**
     * The view is looked up on first use. That only happens when checkScannerConfig turns
     * auto-snap off.
     */
    private val polygonView: PolygonView by lazy {
        scannerView.findViewById<PolygonView>(R.id.polygonView)!!
    }

    /**
     * The frame result handler the scanner view runs for every processed frame; its body is the
     * companion's [a].
     */
    private val handler = ContourDetectorFrameHandler.ResultHandler { result -> a(this, result) }

    /**
     * Delegates to the injected scope, so coroutines started through this class share its Job and
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private fun addDetectorMethodHandler() {
        // Names other than the two handled ones get no reply on result.
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "makeSnap" -> {
                    // Starting the capture is all that happens here. The image arrives later
                    // through onPictureTaken, so "success" only confirms that the request was
                    // issued.
                    scannerView.viewController.takePicture(false)
                    result.success("success")
                }
                "didUpdateWidget" -> {
                    (call.arguments as? HashMap<String, Any>)?.let {
                        // The arguments are the complete widget configuration. Non-map arguments
                        // are ignored but still answered with success.
                        updateConfiguration(it)
                    }
                    result.success("success")
                }
                else -> {}
            }
        }
    }

    /**
     * Each non-null field overrides one polygon setting, and null fields keep the view's current
     * value. Color.parseColor throws IllegalArgumentException for strings it cannot parse. Nothing
     * here catches that, so a bad color leaves updateConfiguration before currentConfig is
     * replaced.
     */
    private fun checkContourConfig(config: ContourConfiguration) {
        with(config) {
            autoSnapProgressEnabled?.let {
                scannerView.polygonConfiguration.polygonAutoSnapProgressEnabled = it
            }
            fillColor?.let {
                scannerView.polygonConfiguration.polygonFillColor = Color.parseColor(it)
            }
            fillOkColor?.let {
                scannerView.polygonConfiguration.polygonFillColorOK = Color.parseColor(it)
            }
            strokeColor?.let {
                scannerView.polygonConfiguration.polygonStrokeColor = Color.parseColor(it)
            }
            strokeOkColor?.let {
                scannerView.polygonConfiguration.polygonStrokeColorOK = Color.parseColor(it)
            }
            autoSnapProgressStrokeColor?.let {
                scannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeColor = Color.parseColor(it)
            }
            cornerRadius?.let {
                // Sizes arrive in dp, are converted to pixels for the view's context, and are
                // truncated to Int.
                scannerView.polygonConfiguration.polygonCornerRadius = convertDpToPx(
                    scannerView.context,
                    it.toFloat()
                ).toInt()
            }
            autoSnapProgressStrokeWidth?.let {
                scannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeWidth =
                    convertDpToPx(scannerView.context, it.toFloat()).toInt()
            }
            strokeWidth?.let {
                scannerView.polygonConfiguration.polygonStrokeWidth = convertDpToPx(
                    scannerView.context,
                    it.toFloat()
                ).toInt()
            }
        }
    }

    /**
     * Accepted angle and size scores are applied only within (0, 100]. For example, 0 or 150 is
     * skipped and the previous score stays in effect.
     */
    private fun checkScannerConfig(config: DocumentClassicCameraConfiguration) {
        try {
            config.scannerConfiguration?.apply {
                acceptedAngleScore?.let {
                    val angleScore = it.toFloat().toDouble()
                    if (angleScore > 0 && angleScore <= 100) {
                        scannerView.viewController.setAcceptedAngleScore(angleScore)
                    }
                }
                acceptedSizeScore?.let {
                    val sizeScore = it.toFloat().toDouble()
                    if (sizeScore > 0 && sizeScore <= 100) {
                        scannerView.viewController.setAcceptedSizeScore(sizeScore)
                    }
                }
                autoSnapSensitivity?.let {
                    scannerView.viewController.autoSnappingSensitivity = it.toFloat()
                }
                requiredAspectRatios?.let {
                    scannerView.viewController.setRequiredAspectRatios(it)
                }
                ignoreBadAspectRatio?.let {
                    scannerView.viewController.ignoreBadAspectRatio = it
                }

                // Polygon visibility is recomputed only when autoSnapEnabled is non-null. With
                // auto-snap off and showPolygonInManualMode null, the polygon is hidden.
                autoSnapEnabled?.let {
                    scannerView.viewController.isAutoSnappingEnabled = it
                    // Tells the polygon view that auto-snapping was cancelled, so it does not
                    // remain in an auto-snap state after the mode switch.
                    if (autoSnapEnabled == false) {
                        polygonView.onAutoSnappingCanceled()
                    }
                    // in manual mode the polygon is only shown when configured so
                    scannerView.polygonConfiguration.isPolygonViewVisible =
                        autoSnapEnabled == true
                            ||
                            (config.contourConfiguration?.showPolygonInManualMode
                                ?: false)
                }
            }
        } catch (e: Throwable) {
            // An exception stops the remaining settings in this block, and settings already
            // applied stay in place.
            LoggerProvider.getLogger()
                .e("GalleroCameraModule", "error while updating scanner config: ${e.message}")
        }
    }

    /**
     * Runs on Dispatchers.Default from the onPictureTaken callback. Auto-snap and frame processing
     * are switched off first, so no further snap starts while the page is being stored.
     */
    internal suspend fun saveSnappedImageAndReturn(image: ByteArray, info: CaptureInfo) {
        try {
            scannerView.viewController.isAutoSnappingEnabled = false
            scannerView.viewController.isFrameProcessingEnabled = false
            withContext(returnContext) {
                // The true value asks Dart to show its heavy-processing state. It is set back to
                // false just before the page is delivered.
                cameraChannel.invokeMethod("onShowHeavyProcessing", true)
            }
            val pageImageSource =
                if (info.isCapturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP

            val originalImageSizeLimit = currentConfig?.scannerConfiguration?.originalImageSizeLimit
                ?: PageStorageProcessor.Configuration.Size()
            val docImageSizeLimit = currentConfig?.scannerConfiguration?.documentImageSizeLimit
                ?: PageStorageProcessor.Configuration.Size()

            // decodeByteArray yields null for bytes it cannot decode. The width access below then
            // throws, and the outer catch logs the error.
            val orgImage = BitmapFactory.decodeByteArray(
                image,
                0,
                image.size,
                BitmapFactory.Options()
            )
            // downscale the original image to the configured size limit, never upscale
            val scaleFactor = min(
                1F, (max(originalImageSizeLimit.width, originalImageSizeLimit.height)
                    .toFloat() /
                        max(orgImage.width, orgImage.height)
                    .toFloat())
            )
            // scaleFactor compares the larger side of the limit with the larger side of the image
            // and never exceeds 1. For a 2000x1000 limit and a 4000x3000 image it is 2000 / 4000 =
            // 0.5. For a 1500x1000 image, 2000 / 1500 ≈ 1.33 is capped to 1.
            val pageParams = PageStorageProcessor.Configuration(
                originalImageDownSampleFactor = scaleFactor,
                shouldDetectDocument = currentConfig?.scannerConfiguration?.detectDocumentAfterSnap
                    ?: false,
                imageOrientation = info.imageOrientation,
                pageImageSource = pageImageSource,
                documentImageSize = docImageSizeLimit
            )
            // Storage writes the page files and returns the Page whose pageId is used for the
            // image copies and the JSON below.
            val page: Page = try {
                pageFileStorage.add(orgImage, pageParams)

            } catch (e: OutOfMemoryError) {
                // retry once after running out of memory
                pageFileStorage.add(orgImage, pageParams)
            }
            // The != true test also covers a null config or a null flag, so the copy happens
            // unless detection after the snap was explicitly requested.
            if (currentConfig?.scannerConfiguration?.detectDocumentAfterSnap != true) {
                // without detection the original image is used as the document image
                pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)
                    ?.let { noDetectionImage ->
                        pageFileStorage.setImageForId(
                            noDetectionImage,
                            page.pageId,
                            PageFileType.UNFILTERED_DOCUMENT
                        )
                        // Both the unfiltered and filtered document slots receive the original
                        // image, so all three file types show the same picture.
                        pageFileStorage.setImageForId(
                            noDetectionImage,
                            page.pageId,
                            PageFileType.DOCUMENT
                        )
                    }
            }
            // The page's JSON is built here and passed to insertPageUris with the page id before
            // it is sent to Dart.
            val pageJson = page.toJson(gson)
            insertPageUris(
                pageFileStorage,
                coroutineScope,
                page.pageId,
                pageJson
            )
            withContext(returnContext) {
                cameraChannel.invokeMethod(
                    "onShowHeavyProcessing",
                    false
                )
                // The synchronous call waits for Dart to handle the page before auto-snap and
                // processing are restored. After that, the onPictureTaken callback in attach
                // restarts the preview.
                callMethodSync<Any>(
                    cameraChannel,
                    "onPictureTaken",
                    pageJson
                )
                // Both flags come from currentConfig, so changes Dart made while the page was
                // being saved take effect here.
                scannerView.viewController.isAutoSnappingEnabled =
                    currentConfig?.scannerConfiguration?.autoSnapEnabled ?: false
                scannerView.viewController.isFrameProcessingEnabled =
                    currentConfig?.detectionEnabled ?: false
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger()
                .e("GalleroCameraModule", "error while saving snapped image: ${e.message}")
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
                scannerView.viewController.isAutoSnappingEnabled =
                    currentConfig?.scannerConfiguration?.autoSnapEnabled ?: false
                scannerView.viewController.isFrameProcessingEnabled =
                    currentConfig?.detectionEnabled ?: false
            }
        }
    }

    /**
     * Flash and zoom are sent only when they differ from oldConfig. Passing null as oldConfig, as
     * onCameraOpen does, reapplies every non-null value.
     */
    internal fun updateCameraViewParameters(
        newConfig: DocumentClassicCameraConfiguration,
        oldConfig: DocumentClassicCameraConfiguration?,
        cameraXView: GalleroCameraContainerView
    ) {
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let {
                scannerView.viewController.useFlash(it)

            }
        }
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            newConfig.cameraZoomFactor?.let {
                // scale the zoom factor to a physical zoom starting at 1
                cameraXView.setPhysicalZoom(it.toFloat() * 11 + 1)

            }
        }
    }

    private fun updateConfiguration(config: HashMap<String, Any>) {
        val fromLineDetectorConfig = config.toDocumentScannerConfig(gson)

        val cameraXView =
            scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        updateCameraViewParameters(fromLineDetectorConfig, currentConfig, cameraXView)
        updateControllerParams(fromLineDetectorConfig, currentConfig, scannerView)

        // Scanner settings are reapplied when either the scanner config or showPolygonInManualMode
        // changes, because polygon visibility in checkScannerConfig depends on both.
        if (fromLineDetectorConfig.scannerConfiguration != currentConfig?.scannerConfiguration ||
            fromLineDetectorConfig.contourConfiguration?.showPolygonInManualMode !=
            currentConfig?.contourConfiguration?.showPolygonInManualMode
        ) {
            fromLineDetectorConfig.scannerConfiguration?.let {
                checkScannerConfig(fromLineDetectorConfig)
            }
        }
        if (fromLineDetectorConfig.contourConfiguration != currentConfig?.contourConfiguration) {
            fromLineDetectorConfig.contourConfiguration?.let {
                checkContourConfig(it)
            }
        }
        currentConfig = fromLineDetectorConfig
    }

    /**
     * On the first call oldConfig is null, so frame processing is always set once, even to false.
     */
    private fun updateControllerParams(
        newConfig: DocumentClassicCameraConfiguration,
        oldConfig: DocumentClassicCameraConfiguration?,
        viewController: DocumentScannerView
    ) {
        try {
            if (oldConfig == null ||
                newConfig.detectionEnabled != oldConfig.detectionEnabled
            ) {
                viewController.viewController.isFrameProcessingEnabled =
                    newConfig.detectionEnabled
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger()
                .e("GalleroCameraModule", "error while updating controller params: ${e.message}")
        }
    }

    override fun attach(arguments: HashMap<String, Any>) {
        // The custom lifecycle owner is set on the controller before initCamera, and again on the
        // inner camera view below.
        scannerView.viewController.lifecycleOwner = customViewDisplayOwner

        scannerView.initCamera(CameraUiSettings(true))
        val cameraXView =
            scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        // COMPATIBLE mode makes the CameraX preview render through a TextureView instead of a
        // SurfaceView.
        cameraXView.findViewById<PreviewView>(io.gallero.sdk.base.R.id.camera_preview_view)
            ?.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        (cameraXView.getChildAt(0) as GalleroCameraXView).lifecycleOwner = customViewDisplayOwner
        scannerView.initDetectionBehavior(contourDetector, handler, object :
            IDocumentScannerViewCallback {
            override fun onCameraOpen() {
                // Sending null as the old config makes flash and zoom from the current
                // configuration apply to the camera that just opened, even if they have not
                // changed.
                creationParams.let {
                    launch {
                        withContext(returnContext) {
                            currentConfig?.let {
                                updateCameraViewParameters(it, null, cameraXView)
                            }
                            // Dart learns that the camera is open, along with whether the device
                            // reports a flash.
                            cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable())
                        }
                    }
                }


            }

            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                // The page is saved off the main thread. The preview restarts on Main only after
                // saving and the Dart round trip have finished.
                launch(Dispatchers.Default) {
                    saveSnappedImageAndReturn(image, captureInfo)
                    withContext(Dispatchers.Main) {
                        scannerView.viewController.startPreview()
                    }
                }
            }
        })

        // The initial configuration comes from the creation parameters. The channel handler is
        // registered afterwards, so no didUpdateWidget is processed before the first config is in
        // place.
        updateConfiguration(creationParams)
        addDetectorMethodHandler()

    }

    /**
     * Only the channel handler is removed. The camera, the detection handler and the callbacks are
     * left as they are.
     */
    override fun detach() {
        cameraChannel.setMethodCallHandler(null)
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView.viewController.useFlash(enabled)
    }

    /**
     * Checks whether the device has a flash feature, not whether the open camera has one.
     */
    override fun isFlashAvailable(): Boolean =
        scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Hands focus control to the controller's continuousFocus.
     */
    override fun toggleContinuousFocus() {
        scannerView.viewController.continuousFocus()
    }

    companion object {
        /**
         * Runs for every processed frame. runBlocking holds the frame thread until Dart returns from
         * onContourDetected, so frames cannot pile up while Dart is busy.
         */
        @JvmStatic
        fun a(detector: DocumentDetector, result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
            LoggerProvider.getLogger()
                .d("CAMERA", "FRAME RESULT RETURNED")
            runBlocking {
                when (result) {
                    is FrameHandlerResult.Success -> {
                        val detectedFrame = result.value
                        try {
                            // pause detection until Flutter has handled the detected contour
                            detector.scannerView.viewController.isFrameProcessingEnabled = false
                            // Gson serializes the detection result into the JSON object that is passed
                            // as the call arguments.
                            val params = detector.gson.toJsonTree(detectedFrame).asJsonObject
                            withContext(detector.returnContext) {
                                detector.callMethodSync<Any>(detector.cameraChannel, "onContourDetected", params)

                                // The value comes from currentConfig rather than a saved flag. If Dart
                                // turns detection off through didUpdateWidget during the call,
                                // processing stays off.
                                detector.scannerView.viewController.isFrameProcessingEnabled =
                                    detector.currentConfig?.detectionEnabled ?: false
                            }
                        } catch (e: Throwable) {
                            // Failures in serialization or the channel call are printed and not
                            // rethrown, so the handler still returns its boolean.
                            e.printStackTrace()
                        }
                    }
                    is FrameHandlerResult.Failure -> {
                        // Every Failure result is reported as a license problem: Dart receives the
                        // current license status as a JSON string.
                        withContext(detector.returnContext) {
                            detector.cameraChannel.invokeMethod(
                                "onLicenseError",
                                detector.getLicenseInfo().getLicenseStatusJson().toString()
                            )
                        }
                    }
                }
            }
            // This is the handler's boolean result, and it is always false here.
            return false
        }
    }
}
