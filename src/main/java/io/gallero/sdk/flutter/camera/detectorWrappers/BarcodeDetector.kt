/*
 * Bridges a native barcode scanner view to Flutter through two method channels: cameraChannel
 * carries configuration in and scan results out, and finderChannel reports the finder's position.
 * Configuration arrives as a map, once from creationParams in attach and again on every
 * "didUpdateWidget" call, and is turned into a BarcodeClassicCameraConfiguration. That
 * configuration is compared with the previous one to drive flash, zoom, frame processing, the
 * finder, the selection overlay and the detector settings. Frame results reach the result handler,
 * become JSON, and are sent at once, sent after saving the preview frame, or cached until a
 * picture is taken. attach must run first because it installs the callbacks and the channel
 * handler, and detach removes them.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout

import androidx.camera.view.PreviewView

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.flutter.plugin.common.MethodChannel
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.flutter.toBarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.toJson
import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeScannerConfiguration
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.SelectionOverlayConfiguration
import io.gallero.sdk.flutter.camera.usecase.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.flutter.camera.usecase.SaveBarcodeTakenPictureUseCase
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.util.log.LoggerProvider

import java.util.EnumSet

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.single

/**
 * Implements the detector wrapper for the barcode scanner view and uses the given scope as its
 * own, so launch calls inside run in that scope.
 */
class BarcodeDetector(
    private val wrapper: LifecycleOwnerWrapper<BarcodeScannerView>,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val barcodeDetector: GalleroBarcodeDetector,
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    override val gson: Gson,
    private val getLicenseInfo: () -> SdkLicenseInfo,
) : IDetectorWrapper, CoroutineScope {

    /**
     * Every channel call and every cache clear is moved onto this main dispatcher.
     */
    private val returnContext: MainCoroutineDispatcher = Dispatchers.Main
    public override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
    private val scannerView: BarcodeScannerView = wrapper.view
    private var currentConfiguration: BarcodeClassicCameraConfiguration? = null
    /**
     * The handler drops frame results while this is set, and it is cleared after each delivery.
     */
    private var isReturningResultAlready = false
    /**
     * Set while a taken picture is being saved so the cached result is not replaced during the
     * save.
     */
    private var isSavingBarcodeSnapshot = false
    /**
     * Latest frame result, kept only in CAPTURED_IMAGE mode and attached to the next taken
     * picture.
     */
    private var cachedBarcodeResult: BarcodeScanningResult? = null

    /**
     * Guards against adding a second finder placeholder when the finder is reconfigured.
     */
    private var finderRegistered: Boolean = false
    /**
     * Selects which branch of the frame handler delivers a result.
     */
    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE
    /**
     * When false, frame results are ignored and only tapped barcodes are sent to Flutter.
     */
    private var automaticSelectionEnabled = true
    /**
     * Finder placeholder kept so detach can remove its layout listener.
     */
    private var frameLayout: FrameLayout? = null
    /**
     * Receives detection results from the frame handler. Success results become JSON and follow
     * the image-generation mode, and failures send license info to Flutter.
     */
    private val handler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameHandlerResult.Success -> {
                // Manual selection mode: results come only from overlay taps.
                if (!automaticSelectionEnabled) {
                    return@ResultHandler false
                }

                if (isReturningResultAlready) {
                    return@ResultHandler false
                }
                try {
                    val scanResult: BarcodeScanningResult = result.value
                        ?: return@ResultHandler false
                    // The cropped-image flag comes from the last applied scanner configuration and
                    // may be null.
                    val scanningResultJson = scanResult.toJson(gson, null, null, shouldReturnCroppedImage)
                    // NONE sends the JSON at once, VIDEO_FRAME first saves the preview frame and
                    // adds its URI, and CAPTURED_IMAGE only caches the result for onPictureTaken.
                    when (barcodeImageGenerationType) {
                        BarcodeImageGenerationType.NONE -> {
                            // Image was not requested.
                            isReturningResultAlready = true
                            coroutineScope.launch(returnContext) {
                                try {
                                    callMethodSync<Any?>(cameraChannel, "onBarcodeDetectedMap", scanningResultJson)
                                } finally {
                                    isReturningResultAlready = false
                                }
                            }
                        }
                        // The frame is saved before the call, so the "barcodeImageURI" property is
                        // already in the JSON object that is sent.
                        BarcodeImageGenerationType.VIDEO_FRAME -> {
                            isReturningResultAlready = true
                            coroutineScope.launch(returnContext) {
                                try {
                                    savePreviewFrameAndReturn(scanResult, scanningResultJson)
                                    callMethodSync<Any?>(cameraChannel, "onBarcodeDetected", scanningResultJson)
                                } finally {
                                    isReturningResultAlready = false
                                }
                            }
                        }
                        BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                            // The cache is frozen while a snapshot is saved, so the picture is
                            // paired with the result cached when the save began.
                            if (!isSavingBarcodeSnapshot) {
                                cachedBarcodeResult = scanResult
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            is FrameHandlerResult.Failure -> {
                // The license info is serialized with Gson and sent as a map under the "onFail"
                // key.
                coroutineScope.launch {
                    cameraChannel.invokeMethod("onMessage", mapOf("onFail" to gson.toJson(getLicenseInfo())))
                }
            }
        }
        return@ResultHandler false
    }

    /**
     * Reports the placeholder's new bounds each time it is laid out, so Flutter follows the finder
     * as it moves or resizes.
     */
    private val finderListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        frameLayout?.let { notifyFlutterFinder(it, left, top, right, bottom) }
    }

    private val barcodesPolygonView: BarcodePolygonsView by lazy {
        scannerView.findViewById<BarcodePolygonsView>(R.id.barcodes_polygon_view)!!
    }

    private val saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor)

    private val saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor)

    /**
     * Nullable because it is copied from scannerConfiguration, which may be absent from a
     * configuration.
     */
    private var shouldReturnCroppedImage: Boolean? = false

    /**
     * Handles live configuration updates from the Flutter widget. It is installed at the end of
     * attach and removed in detach.
     */
    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result ->
            if (call.method == "didUpdateWidget") {
                // Arguments that are not a map are skipped, but the call is still answered with
                // success.
                val arguments = (call.arguments as? HashMap<String, Any>)
                if (arguments != null) {
                    updateConfiguration(arguments)
                }
                result.success("success")
            }
        }
    }


    // Finder

    private fun configureFinderView(
        finderConfig: FinderConfig?,
        oldConfig: FinderConfig? = null
    ) {
        val context = scannerView.context
        val finderViewController = scannerView.finderViewController
        if (finderConfig != null) {
            // The finder is set up again only when its configuration differs from the previous
            // one, and a null configuration always disables it.
            if (finderConfig != oldConfig) {
                // Set not selected finder stroke color
                finderViewController.setStrokeColor(Color.TRANSPARENT)
                // Set outside rectangle color
                finderViewController.setOverlayColor(Color.TRANSPARENT)
                // Set finder aspect ratio
                finderConfig.finderAspectRatio?.let {
                    // The single configured ratio is passed as a one-element list.
                    finderViewController.setRequiredAspectRatios(listOf(it))
                }
                // Set the finder insets
                finderConfig.finderInsets?.let { finderInsets ->
                    finderViewController.setFinderInset(
                        finderInsets.left?.let { convertDpToPx(context, it.toFloat()).toInt() },
                        finderInsets.top?.let { convertDpToPx(context, it.toFloat()).toInt() },
                        finderInsets.right?.let { convertDpToPx(context, it.toFloat()).toInt() },
                        finderInsets.bottom?.let { convertDpToPx(context, it.toFloat()).toInt() }
                    )
                }
                // Set to listen the finder size and pass it to the Flutter.
                if (!finderRegistered) {
                    // The empty FrameLayout is placed where the finder is, so its layout changes
                    // report the finder's bounds. This is done once.
                    val finderLayout = FrameLayout(scannerView.context)
                    registerFinderListener(finderLayout)
                    finderViewController.addFinderPlaceholder(finderLayout)
                    finderRegistered = true
                }

                // Enable the finder
                finderViewController.setFinderEnabled(true)
            }
        } else {
            // Disable the finder
            finderViewController.setFinderEnabled(false)
        }
    }

    /**
     * Enables the overlay and sets colors from the configuration. Colors not given fall back to
     * the delegate's default style.
     */
    private fun configureSelectionOverlay(overlayConfiguration: SelectionOverlayConfiguration) {
        val controller = scannerView.selectionOverlayController
        controller.setEnabled(overlayConfiguration.overlayEnabled)
        // Automatic selection is true when the overlay is off, or when it is on with automatic
        // selection. For example, overlay on with automatic selection off gives false, so frames
        // are ignored and taps are forwarded.
        automaticSelectionEnabled = overlayConfiguration.automaticSelectionEnabled && overlayConfiguration.overlayEnabled
                || !overlayConfiguration.overlayEnabled

        controller.setBarcodeAppearanceDelegate(object : BarcodePolygonsView.BarcodeAppearanceDelegate {
            override fun getPolygonStyle(
                defaultStyle: BarcodePolygonStyle,
                barcodeItem: BarcodeItem
            ): BarcodePolygonStyle {
                // Stroke colors are forced opaque, because the fill colors below reuse only their
                // RGB channels.
                val strokeColor = overlayConfiguration.polygonColor?.let { Color.parseColor(it).removeTransparency() }
                    ?: defaultStyle.strokeColor
                val strokeHighlightedColor = overlayConfiguration.highlightedPolygonColor
                    ?.let { Color.parseColor(it).removeTransparency() }
                    ?: defaultStyle.strokeHighlightedColor
                // The fill is a semi-transparent version of the stroke color
                val fillAlpha = (POLYGON_FILL_ALPHA * 255).toInt()
                // The fill alpha is 0.2 × 255 = 51, so a "#FF0000" stroke gives a fill of argb(51,
                // 255, 0, 0).
                return defaultStyle.copy(
                    strokeColor = strokeColor,
                    strokeHighlightedColor = strokeHighlightedColor,
                    fillColor = Color.argb(
                        fillAlpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)
                    ),
                    fillHighlightedColor = Color.argb(
                        fillAlpha,
                        Color.red(strokeHighlightedColor),
                        Color.green(strokeHighlightedColor),
                        Color.blue(strokeHighlightedColor)
                    )
                )
            }

            override fun getTextViewStyle(
                defaultStyle: BarcodeTextViewStyle,
                barcodeItem: BarcodeItem
            ): BarcodeTextViewStyle {
                // Text colors are parsed as given, alpha included, unlike the polygon strokes.
                return defaultStyle.copy(
                    textColor = overlayConfiguration.textColor?.let { Color.parseColor(it) }
                        ?: defaultStyle.textColor,
                    textHighlightedColor = overlayConfiguration.highlightedTextColor?.let { Color.parseColor(it) }
                        ?: defaultStyle.textHighlightedColor,
                    textContainerColor = overlayConfiguration.textContainerColor?.let { Color.parseColor(it) }
                        ?: defaultStyle.textContainerColor,
                    textContainerHighlightedColor = overlayConfiguration.highlightedTextContainerColor
                        ?.let { Color.parseColor(it) }
                        ?: defaultStyle.textContainerHighlightedColor
                )
            }
        })
    }

    /**
     * Converts the placeholder bounds from px back to dp, the same unit the finder insets were
     * given in.
     */
    private fun notifyFlutterFinder(frameLayout: FrameLayout, left: Int, top: Int, right: Int, bottom: Int) {
        finderChannel.invokeMethod(
            "finderSizeChanged",
            mapOf(
                "left" to convertPxToDp(frameLayout.context, left),
                "top" to convertPxToDp(frameLayout.context, top),
                "right" to convertPxToDp(frameLayout.context, right),
                "bottom" to convertPxToDp(frameLayout.context, bottom)
            )
        )
    }

    /**
     * Keeps the placeholder so detach can remove the listener from it.
     */
    private fun registerFinderListener(finderLayout: FrameLayout) {
        frameLayout = finderLayout
        finderLayout.addOnLayoutChangeListener(finderListener)
    }

    // Finder


    private fun Int.removeTransparency(): Int {
        // Keeps the RGB channels and sets alpha to 255. For example, 0x80FF0000 gives r=0xFF, g=0,
        // b=0 and returns 0xFFFF0000.
        val a: Int = 255
        val r = this shr 16 and 0xff
        val g = this shr 8 and 0xff
        val b = this and 0xff

        return Color.argb(a, r, g, b)
    }

    /**
     * Does nothing when the result has no preview frame, so the JSON is sent without an image URI.
     */
    private suspend fun savePreviewFrameAndReturn(scanResult: BarcodeScanningResult, jsonObject: JsonObject) {
        scanResult.previewFrame?.let { frame ->
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", true)
            }
            // single() suspends until the save flow emits its one URI.
            val barcodeImageUri = saveBarcodePreviewFrameUseCase.savePreviewFrame(frame).single()
            jsonObject.addProperty("barcodeImageURI", barcodeImageUri)
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
            }
        }
    }

    /**
     * Saves the picture, attaches the cached frame result and its image URI, and sends it as
     * "onTakePicture". Failures are logged rather than rethrown.
     */
    private suspend fun saveSnappedImageAndReturn(image: ByteArray, captureInfo: CaptureInfo) {
        try {
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", true)
            }
            val imageUri = saveBarcodeTakenPictureUseCase.saveTakenPicture(image, captureInfo.imageOrientation).single()
            val barcodeResult = cachedBarcodeResult
            // With no cached result, an empty JSON object is sent.
            val resultJson = barcodeResult?.toJson(gson, imageUri, null, null) ?: JsonObject()

            // Clearing the cache stops the next picture from reusing this result.
            withContext(returnContext) {
                cachedBarcodeResult = null
            }

            withContext(returnContext) {
                cameraChannel.invokeMethod("onTakePicture", resultJson.toString())
            }
            isReturningResultAlready = false
        } catch (e: Throwable) { // catch just for any case
            LoggerProvider.getLogger().e("GalleroCameraModule", "error while saving snapped image: ${e.message}")
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
                cameraChannel.invokeMethod("onTakePicture", JsonObject().toString())
            }
        }
    }

    /**
     * Applies flash and zoom only where the new value is set and differs from the old one. With
     * oldParams null, every set value is applied.
     */
    private fun updateCameraViewParameters(
        arguments: BarcodeClassicCameraConfiguration,
        oldParams: BarcodeClassicCameraConfiguration?,
        cameraController: GalleroCameraContainerView
    ) {
        // Flash
        arguments.flashEnabled?.let { newValue ->
            if (newValue != oldParams?.flashEnabled) {
                scannerView.viewController.useFlash(newValue)
            }
        }

        // Zoom
        arguments.cameraZoomFactor?.let { newValue ->
            if (newValue != oldParams?.cameraZoomFactor) {
                // Maps the zoom factor linearly: 0 gives 1, 0.5 gives 6.5 and 1 gives 12.
                cameraController.setPhysicalZoom(newValue.toFloat() * 11 + 1)
            }
        }
    }

    /**
     * Each step compares against currentConfiguration, so it must be replaced only after all steps
     * have run.
     */
    private fun updateConfiguration(arguments: HashMap<String, Any>) {
        val newConfig = arguments.toBarcodeClassicCameraConfiguration(gson)
        val cameraXView = scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        updateCameraViewParameters(newConfig, currentConfiguration, cameraXView)
        updateControllerParams(newConfig, currentConfiguration, scannerView)

        // Finder configuration
        configureFinderView(newConfig.finder, currentConfiguration?.finder)

        // Barcode appearance configuration
        newConfig.overlayConfiguration?.let { configureSelectionOverlay(it) }

        // Configuration
        newConfig.scannerConfiguration?.let { updateScannerConfiguration(barcodeDetector, it) }

        currentConfiguration = newConfig
        // A missing scanner configuration makes the flag null.
        shouldReturnCroppedImage = newConfig.scannerConfiguration?.shouldReturnCroppedImage
    }

    private fun updateControllerParams(
        arguments: BarcodeClassicCameraConfiguration,
        oldParams: BarcodeClassicCameraConfiguration?,
        view: BarcodeScannerView
    ) {
        try {
            // Always applied for the first configuration, and after that only when
            // detectionEnabled changes.
            if (oldParams == null || arguments.detectionEnabled != oldParams.detectionEnabled) {
                view.viewController.setFrameProcessingEnabled(arguments.detectionEnabled)
            }
        } catch (e: Throwable) { // catch just for any case
            LoggerProvider.getLogger().e("GalleroCameraModule", "error while updating controller params: ${e.message}")
        }
    }

    /**
     * Only fields set in the configuration change the detector, so omitted fields keep their
     * earlier values across updates.
     */
    private fun updateScannerConfiguration(
        barcodeDetector: GalleroBarcodeDetector,
        barcodeScannerConfiguration: BarcodeScannerConfiguration
    ) {
        barcodeDetector.modifyConfig {
            barcodeScannerConfiguration.acceptedDocumentFormats?.let { setAcceptedDocumentFormats(it) }
            barcodeScannerConfiguration.barcodeFormats?.let { setBarcodeFormats(it) }
            barcodeScannerConfiguration.engineMode?.let { setEngineMode(it) }
            barcodeScannerConfiguration.additionalParameters?.let { additionalParameters ->
                modifyAdditionalConfig {
                    additionalParameters.gs1HandlingMode?.let { setGs1HandlingMode(it) }
                    // Numeric lengths arrive as non-Int numbers and are narrowed with toInt before
                    // being set.
                    additionalParameters.maximumTextLength?.let { setMaximumTextLength(it.toInt()) }
                    additionalParameters.stripCheckDigits?.let { setStripCheckDigits(it) }
                    additionalParameters.minimumTextLength?.let { setMinimumTextLength(it.toInt()) }
                    additionalParameters.minimum1DBarcodesQuietZone?.let { setMinimum1DQuietZoneSize(it.toInt()) }
                    additionalParameters.msiPlesseyChecksumAlgorithm?.let {
                        // The single configured algorithm is converted to its SDK value and
                        // wrapped in a one-element EnumSet.
                        setMsiPlesseyChecksumAlgorithms(EnumSet.of(it.toSdk()))
                    }
                }
            }
        }
    }

    /**
     * Wires the camera, the detector callbacks and the first configuration, then starts listening
     * for updates.
     */
    override fun attach(arguments: HashMap<String, Any>) {

        // The configuration is read from creationParams given at construction, not from the
        // parameter.
        val arguments = creationParams

        // The same lifecycle owner is given to the view controller and to the inner camera view
        // below, so both follow one lifecycle.
        scannerView.viewController.setLifecycleOwner(customViewDisplayOwner)
        scannerView.initCamera(CameraUiSettings(true))

        val cameraXView = scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!

        // COMPATIBLE makes CameraX's PreviewView render through a TextureView.
        cameraXView.findViewById<PreviewView>(io.gallero.sdk.base.R.id.camera_preview_view)
            ?.apply { implementationMode = PreviewView.ImplementationMode.COMPATIBLE }

        (cameraXView.getChildAt(0) as GalleroCameraXView).setLifecycleOwner(customViewDisplayOwner)
        // Connects the detector and the result handler to the view, and registers callbacks for
        // camera open, taken pictures and overlay taps.
        scannerView.initDetectionBehavior(barcodeDetector, handler,
            object : IBarcodeScannerViewCallback {
                // Passing null as the old configuration makes flash and zoom from the last
                // configuration apply to the freshly opened camera.
                override fun onCameraOpen() {
                    launch {
                        // Apply the current camera parameters once the camera is open
                        currentConfiguration?.let { updateCameraViewParameters(it, null, cameraXView) }
                    }
                }

                // Runs the save in this scope, so the cache stays frozen until the result has been
                // sent.
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    launch {
                        isSavingBarcodeSnapshot = true
                        saveSnappedImageAndReturn(image, captureInfo)
                        isSavingBarcodeSnapshot = false
                    }
                }

                // Taps are forwarded only in manual selection mode, as a JSON string of the tapped
                // item.
                override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                    if (!automaticSelectionEnabled) {
                        val jsonObject = gson.toJsonTree(barcodeItem).asJsonObject
                        cameraChannel.invokeMethod("onBarcodeSelected", gson.toJson(jsonObject))
                    }
                }
            })

        // Runs after the callbacks are registered, and sets currentConfiguration for onCameraOpen
        // to use.
        updateConfiguration(arguments)
        // An interval of 0 sets no wait between barcode detections.
        scannerView.viewController.setBarcodeDetectionInterval(0L)

        // Installed last, so "didUpdateWidget" calls are handled only once the first configuration
        // has been applied.
        addDetectorMethodHandler()
    }

    /**
     * Removes the finder listener and the channel handler. Later updates from Flutter are no
     * longer handled.
     */
    override fun detach() {
        frameLayout?.removeOnLayoutChangeListener(finderListener)
        cameraChannel.setMethodCallHandler(null)
    }

    /**
     * Sets flash directly, without changing the stored configuration's flashEnabled value.
     */
    override fun flashEnabled(enabled: Boolean) {
        scannerView.viewController.useFlash(enabled)
    }

    /**
     * Checks whether the device has a camera flash at all, not whether the open camera has one.
     */
    override fun isFlashAvailable(): Boolean {
        return scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun toggleContinuousFocus() {
        scannerView.viewController.continuousFocus()
    }

    /**
     * The fill alpha is stored as a fraction and scaled to 0–255 where the fill colors are built.
     */
    private companion object {
        private const val POLYGON_FILL_ALPHA = 0.2f
    }

}
