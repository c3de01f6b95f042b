/*
 * Hosts a barcode scanner camera view with a description panel under the finder, a flash toggle, a
 * cancel button and a camera permission placeholder, and connects them to two view models. The
 * init block inflates the layouts and wires the click listeners. attachViewModel gives the model's
 * scanner to the scanner view together with a result handler and a camera callback, then collects
 * the model's state flows. attachPermissionViewModel collects the permission state and installs
 * the overlay appearance delegate. Both attach methods must run before any click, frame result or
 * camera callback reaches the view, because those handlers read the lateinit models.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class BarcodeCameraView(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs), IBarcodeCameraView {

    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE

    /**
     * Sends every frame result to viewModel.barcodeScanned. It is registered only inside
     * setBarcodeDetector, which attachViewModel calls after assigning viewModel, so the lateinit
     * is already set when results arrive.
     */
    private val barcodeFrameResultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        viewModel.barcodeScanned(result)
        false
    }

    /**
     * Both are lateinit and set only by the attach methods. A click or callback that reads one
     * before its attach call throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: IBarcodeCameraView.ViewModel

    /** The collections of the last attach call, ended when the screen attaches its models again on resume. */
    private var permissionJob: Job? = null
    private var viewModelJob: Job? = null

    /**
     * The overlay overrides are nullable: null keeps the library's default value for that part of
     * the style. They are read each time the appearance delegate is asked for a style, so they
     * must be set before the style is requested.
     */
    internal var overlayPolygonColor: Int? = null
    internal var overlayHighlightedPolygonColor: Int? = null
    internal var overlayTextColor: Int? = null
    internal var overlayTextHighlightedColor: Int? = null
    internal var overlayTextContainerColor: Int? = null
    internal var overlayTextContainerHighlightedColor: Int? = null
    internal var overlayTextFormat: BarcodeOverlayTextFormat? = null
    internal var overlayStrokeWidth: Float? = null

    internal var cameraBinding: GalleroSdkBarcodeCameraViewBinding

    /**
     * Inflated with attachToParent false and then added through the finder controller as its
     * bottom placeholder, rather than added directly as a child view.
     */
    internal val descriptionBinding: GalleroSdkBarcodeDescriptionViewBinding

    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * If no lifecycle owner is found in the view tree, the permission flow is never collected and
     * the placeholder never updates. The appearance delegate below is installed in either case.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        permissionJob?.cancel()
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            permissionJob = viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(scope)
        }
        cameraBinding.barcodeScannerView.getSelectionOverlayController()
            .setBarcodeAppearanceDelegate(object : BarcodePolygonsView.BarcodeAppearanceDelegate {
                override fun getPolygonStyle(
                    defaultStyle: BarcodePolygonStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonStyle {
                    // overlayPolygonColor sets both the fill and the stroke, and the highlighted
                    // colour does the same for the highlighted pair. For example, setting a single
                    // red value makes both the fill and the outline red. Only the stroke width has
                    // its own override.
                    return defaultStyle.copy(
                        strokeWidth = (overlayStrokeWidth ?: defaultStyle.strokeWidth),
                        fillColor = (overlayPolygonColor ?: defaultStyle.fillColor),
                        fillHighlightedColor = (overlayHighlightedPolygonColor ?: defaultStyle.fillHighlightedColor),
                        strokeColor = (overlayPolygonColor ?: defaultStyle.strokeColor),
                        strokeHighlightedColor = (overlayHighlightedPolygonColor ?: defaultStyle.strokeHighlightedColor)
                    )
                }

                override fun getTextViewStyle(
                    defaultStyle: BarcodeTextViewStyle,
                    barcodeItem: BarcodeItem
                ): BarcodeTextViewStyle {
                    // Arguments are positional, so this assumes copy takes text colour,
                    // highlighted text colour, container colour, highlighted container colour and
                    // format in that order. Reordering the style's parameters would silently mix
                    // up the colours.
                    return defaultStyle.copy(
                        (overlayTextColor ?: defaultStyle.textColor),
                        (overlayTextHighlightedColor ?: defaultStyle.textHighlightedColor),
                        (overlayTextContainerColor ?: defaultStyle.textContainerColor),
                        (overlayTextContainerHighlightedColor
                            ?: defaultStyle.textContainerHighlightedColor),
                        (overlayTextFormat ?: defaultStyle.textFormat)
                    )
                }
            })
    }

    /**
     * Each flow is launched in the lifecycle scope, so collection stops when that lifecycle is
     * destroyed or the model is attached again. As with the permission flow, nothing is collected
     * if no lifecycle owner is found.
     */
    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        viewModelJob?.cancel()
        viewModelJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            viewModel.cameraOpened.onEach {
                // A true value resumes the scanner view controller and a false value pauses it, so
                // the model's cameraOpened state drives the preview.
                if (it) cameraBinding.barcodeScannerView.viewController.onResume()
                else cameraBinding.barcodeScannerView.viewController.onPause()
            }.launchIn(this)
            viewModel.stopNewFrames.onEach {
                // The value is inverted: stopNewFrames true turns frame processing off.
                cameraBinding.barcodeScannerView.viewController.setFrameProcessingEnabled(!it)
            }.launchIn(this)
            viewModel.flash.onEach {
                // While the camera is not open this emission is dropped by updateFlashState.
                // doOnCameraOpen applies the current value again later.
                updateFlashState(it)
            }.launchIn(this)
            viewModel.autoSnapEnabled.onEach {
                cameraBinding.barcodeScannerView.viewController.setAutoSnappingEnabled(it)
            }.launchIn(this)
            viewModel.barcodeFilter.onEach {
                cameraBinding.barcodeScannerView.viewController.setBarcodeFilter(it)
            }.launchIn(this)
        }
    }

    init {
        // Attached to this FrameLayout immediately, so cameraBinding exists before the other
        // bindings below use it.
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(
            LayoutInflater.from(context),
            cameraBinding.barcodeScannerView,
            false
        ).also { vb ->
            cameraBinding.barcodeScannerView.finderViewController.addBottomPlaceholder(vb.root)
            // extend the bottom finder inset when the description is shorter than the default inset
            vb.root.doOnLayout {
                // doOnLayout acts once the root has been laid out, so only the first measured
                // height is compared. For example, if the description is shorter than the extended
                // inset dimension, the bottom inset becomes that dimension rounded to whole
                // pixels. If it is taller, the inset is left unchanged.
                if (it.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                    cameraBinding.barcodeScannerView.finderViewController.setFinderInset(
                        null, null, null, resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                    )
                }
            }
        }
        permissionBinding = cameraBinding.cameraPermissionView
        // Both listeners read the lateinit viewModel, so a tap before attachViewModel throws.
        cameraBinding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        // hide flash button if camera does not has flash
        cameraBinding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                // The INVISIBLE branch keeps the button's space in the layout, where GONE would
                // remove it.
                View.VISIBLE
            else
                View.INVISIBLE

        setViewAsTopSafeArea(cameraBinding.barcodeScannerView.finderViewController, cameraBinding.cameraTopToolbar)

        // enable camera button requests the camera permission
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
    }

    /**
     * Updates the checked state and the torch together so the two stay in step. Calls made while
     * cameraOpened is false change neither of them.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.barcodeScannerView.viewController.useFlash(flash)
        }
    }

    /**
     * When permission is granted the placeholder is hidden, and the preview is restarted only for
     * the CameraX path. When permission is missing the placeholder is shown over the scanner.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
            if (cameraBinding.barcodeScannerView.usesCameraX()) {
                cameraBinding.barcodeScannerView.viewController.restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * The callback from the scanner view calls doOnCameraOpen at once when the view uses CameraX.
     * On the other camera path it waits CAMERA_OPENED_DELAY_MILLIS on the view's handler first.
     */
    private fun setBarcodeDetector(galleroBarcodeDetector: GalleroBarcodeDetector) {
        cameraBinding.barcodeScannerView.initDetectionBehavior(galleroBarcodeDetector, barcodeFrameResultHandler,
            object: IBarcodeScannerViewCallback {
                override fun onCameraOpen() {
                    if (cameraBinding.barcodeScannerView.usesCameraX()) {
                        doOnCameraOpen()
                    } else {
                        cameraBinding.barcodeScannerView.postDelayed(
                            { doOnCameraOpen() },
                            CAMERA_OPENED_DELAY_MILLIS
                        )
                    }
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    // The torch is switched off before the image and its orientation go to the
                    // model. The model's flash flow is not changed here, so the flash button's
                    // checked state stays as it was.
                    cameraBinding.barcodeScannerView.viewController.useFlash(false)
                    viewModel.pageSnapped(image, captureInfo.imageOrientation)
                }

                override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                    viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
                }
            })
    }

    /**
     * Reads the model's current flash value and passes it through updateFlashState, which applies
     * it only if cameraOpened is already true. The model is notified after that.
     */
    private fun doOnCameraOpen() {
        val flash = viewModel.flash.value
        updateFlashState(flash)

        viewModel.onCameraOpened()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * viewModel is assigned before the detector is registered, because the result handler and the
     * camera callbacks read it as soon as they fire. The detector is registered on the first call
     * only, since its frame handlers stay on the camera; the flow subscriptions come last.
     */
    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        val attachedBefore = this::viewModel.isInitialized
        this.viewModel = viewModel
        if (!attachedBefore) setBarcodeDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }
    override fun lockMinFocusDistance(lockMinFocusDistance: Boolean) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().lockMinFocusDistance(lockMinFocusDistance)
    }

    /**
     * The camera is closed before the superclass detaches the view.
     */
    override fun onDetachedFromWindow() {
        cameraBinding.barcodeScannerView.viewController.closeCamera()
        super.onDetachedFromWindow()
    }

    override fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
        cameraBinding.barcodeScannerView.getSelectionOverlayController().setBarcodeHighlightedDelegate(barcodeHighlightDelegate)
    }

    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    /**
     * FILL_IN is forced after initCamera, so calling this after setCameraPreviewMode replaces the
     * earlier mode. Call setCameraPreviewMode afterwards to change it.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.barcodeScannerView.initCamera(cameraUiSettings)
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraPreviewMode(CameraPreviewMode.FILL_IN)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraOrientationMode(cameraOrientationMode)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setPhysicalZoomRange(zoomRange)
    }

    override fun setCameraZoomRatio(zoomRatio: Float) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setPhysicalZoomRatio(zoomRatio)
    }

    override fun setSelectionOverlayEnabled(enabled: Boolean) {
        cameraBinding.barcodeScannerView.getSelectionOverlayController().setEnabled(enabled)
    }

    /**
     * The overlay setters only store a value. It reaches the overlay through the delegate
     * installed by attachPermissionViewModel, the next time a style is requested.
     */
    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        overlayHighlightedPolygonColor = color
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        overlayTextHighlightedColor = color
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        overlayTextContainerHighlightedColor = color
    }

    override fun setSelectionOverlayPolygonColor(color: Int) {
        overlayPolygonColor = color
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        overlayTextColor = color
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        overlayTextContainerColor = color
    }

    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        overlayTextFormat = format
    }

    /**
     * The value is in milliseconds and is passed unchanged to the scanner view controller.
     */
    override fun setSuccessfulDetectionInterval(detectionIntervalInMs : Long) {
        cameraBinding.barcodeScannerView.viewController.setBarcodeDetectionInterval(detectionIntervalInMs)
    }
    companion object {
        /**
         * The wait before doOnCameraOpen on the camera path that is not CameraX.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
