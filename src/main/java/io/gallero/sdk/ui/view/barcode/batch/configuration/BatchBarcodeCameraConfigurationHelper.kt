/*
 * Applies a batch barcode scanner's configuration to the camera view, its view model, the result
 * list view and the list's view model. A caller first stores a JSON configuration and an optional
 * native configuration with setConfiguration, then calls applyConfigurationValue once the views
 * exist. That call walks every parameter the JSON configuration yields, pushing each value into
 * the matching setter. It then walks the native parameters, so a native value that targets the
 * same setter replaces the JSON one. The only state kept afterwards is whether the success beep
 * should play, read back through isPlaySuccessBeep.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.BarcodeFilter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.CameraZoomRatio
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.CancelButtonIcon
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.FormattedDataMapper
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.SuccessfulDetectionInterval
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter.*
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import java.util.EnumSet
import kotlin.math.roundToInt

/**
 * Holds the configurations between setConfiguration and applyConfigurationValue; it builds no
 * views itself and only forwards values to the objects passed in.
 */
class BatchBarcodeCameraConfigurationHelper {

    /**
     * Null until setConfiguration is called; while null, the JSON pass of applyConfigurationValue
     * does nothing.
     */
    private var config: BatchBarcodeScannerJsonConfiguration? = null
    /**
     * Read only by the second pass of applyConfigurationValue, which runs after the JSON pass.
     */
    private var nativeConfig: BatchBarcodeScannerNativeConfiguration? = null
    /**
     * Defaults to true, so the beep stays on unless the configuration yields SuccessBeepEnabled
     * with false.
     */
    private var playSuccessBeep = true

    /**
     * Settings are applied one parameter at a time, in the order the iterators yield them. Where
     * two parameters reach the same setter, the later one wins, and the native pass runs last.
     */
    fun applyConfigurationValue(
        barcodeCameraView: BarcodeCameraView,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        batchBarcodeListViewModel: BatchBarcodeListViewModel,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context,
    ) {
        val binding = barcodeCameraView.cameraBinding
        // A missing configuration gives an empty list, so the loop below simply applies nothing.
        val configurationParams = config?.iterator.orEmpty()
        val nativeConfigParams = nativeConfig?.iterator.orEmpty()
        // Each branch reads its field with !!, which relies on the iterator listing only
        // parameters whose value is set.
        configurationParams.forEach { param ->
            when (param) {
                TopBarBackgroundColor -> {
                    val color = config!!.topBarBackgroundColor!!.toSdk()
                    // The camera view's context must be an Activity, because only an Activity owns
                    // the window whose status bar is recolored here.
                    val window = (barcodeCameraView.context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // A light background (luminance above 0.5, for example white at 1.0) gets dark
                    // status bar icons so they stay readable. Below API 23 the flag is not
                    // applied. The assignment replaces the whole systemUiVisibility value rather
                    // than adding a flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                FlashEnabled -> barcodeCameraViewModel.setFlashEnabled(config!!.flashEnabled!!)
                TouchToFocusEnabled -> barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.setAutoFocusOnTouch(
                    config!!.touchToFocusEnabled!!
                )
                FinderLineColor -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(
                    config!!.finderLineColor!!.toSdk()
                )
                // The width is taken as density-independent pixels and turned into physical
                // pixels. toInt drops any fraction first: 2.7 becomes 2 dp, which is 6 px on a
                // screen with density 3.
                FinderLineWidth -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config!!.finderLineWidth!!.toInt().toFloat(),
                        barcodeCameraView.context.resources.displayMetrics
                    ).roundToInt()
                )
                FinderTextHint -> {
                    barcodeCameraView.descriptionBinding.finderDescription.text = config!!.finderTextHint!!
                }
                FinderTextHintColor -> barcodeCameraView.descriptionBinding.finderDescription.setTextColor(
                    config!!.finderTextHintColor!!.toSdk()
                )
                FinderAspectRatio -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(
                    listOf(config!!.finderAspectRatio!!.toSdk())
                )
                ViewFinderEnabled -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setFinderEnabled(
                    config!!.viewFinderEnabled!!
                )
                OrientationLockMode -> {
                    // toSdk may give null, and then the camera keeps its current orientation mode.
                    config!!.orientationLockMode!!.toSdk()?.let { mode ->
                        barcodeCameraView.setCameraOrientationMode(mode)
                    }
                }
                MinimumTextLength -> barcodeCameraViewModel.setMinimumTextLength(
                    config!!.minimumTextLength!!
                )
                MaximumTextLength  -> barcodeCameraViewModel.setMaximumTextLength(config!!.maximumTextLength!!)
                Minimum1DBarcodesQuietZone -> barcodeCameraViewModel.setMinimum1DQuietZoneSize(
                    config!!.minimum1DBarcodesQuietZone!!
                )
                StripCheckDigits -> barcodeCameraViewModel.setStripCheckDigits(
                    config!!.stripCheckDigits!!
                )
                UseIATA2OF5Checksum -> barcodeCameraViewModel.setUseIata2Of5Checksum(
                    config!!.useIATA2OF5Checksum!!
                )
                UseCode11Checksum -> barcodeCameraViewModel.setUseCode11Checksum(
                    config!!.useCode11Checksum!!
                )
                // The value is only stored here; the caller reads it later through
                // isPlaySuccessBeep.
                SuccessBeepEnabled -> playSuccessBeep = config!!.successBeepEnabled!!
                MinFocusDistanceLock -> barcodeCameraView.lockMinFocusDistance(
                    config!!.minFocusDistanceLock!!
                )

                // Both parameters share one branch, so it runs once for each of them that is
                // present. Each run looks up both values itself, so applying the result twice
                // gives the same colors.
                TopBarButtonsColor, TopBarButtonsInactiveColor -> {
                    // Defaults from the SDK's color resources are used for whichever of the two
                    // colors the configuration leaves out.
                    var activeColor = ContextCompat.getColor(
                        barcodeCameraView.context,
                        R.color.gallero_sdk_colorAccent
                    )
                    var inactiveColor = ContextCompat.getColor(
                        barcodeCameraView.context,
                        R.color.gallero_sdk_camera_tool_button_color_inactive
                    )
                    if (configurationParams.contains(TopBarButtonsColor)) {
                        activeColor = config!!.topBarButtonsColor!!.toSdk()
                    }
                    if (configurationParams.contains(TopBarButtonsInactiveColor)) {
                        inactiveColor = config!!.topBarButtonsInactiveColor!!.toSdk()
                    }
                    // Android picks the first state set that matches. A pressed or checked button
                    // shows the active color, and an unchecked one shows the inactive color.
                    val sl = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked),
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )
                    binding.flashBtn.setTextColor(sl)
                    binding.cancelView.setColorFilter(sl, activeColor)
                    // permission view
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                BarcodeFormats -> {
                    val list = config!!.barcodeFormats!!.map { it.toSdk() }
                    barcodeCameraViewModel.setBarcodeFormatsFilter(list)
                }

                UseButtonsAllCaps -> {
                    val isAllCaps = config!!.useButtonsAllCaps!!
                    binding.cancelView.setAllCaps(isAllCaps)
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                }

                AcceptedDocumentFormats -> {
                    val list = config!!.acceptedDocumentFormats!!.map { it.toSdk() }
                    barcodeCameraViewModel.setAcceptedDocumentFormats(list)
                }

                CameraModule -> barcodeCameraView.setCameraModule(config!!.cameraModule!!.toSdk())

                BarcodesExtensionFilter -> {
                    // Any value other than the two listed ones gives no filter, and the view
                    // models keep whatever filter they already had.
                    val barcodeFilter = when (config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                        else -> null
                    }
                    // One filter instance is shared by the camera view model and the list view
                    // model, so scanning and the shown list filter the same way.
                    barcodeFilter?.run {
                        barcodeCameraViewModel.setBarcodeFilter(this)
                        batchBarcodeListViewModel.setBarcodeFilter(this)
                    }
                }

                CameraPreviewMode -> {
                    barcodeCameraView.setCameraPreviewMode(config!!.cameraPreviewMode!!.toSdk())
                }

                // Only applied when a zoom range is also configured. The factor is placed linearly
                // between the range ends: min 1, max 5 and factor 0.5 give 1 + 0.5 × 4 = 3. A
                // range end that is missing falls back to 0.2 or 100.
                CameraZoomFactor -> {
                    config?.cameraZoomRange?.let { range ->
                        val maxZoom = range.maxZoom?.toFloat() ?: 100f
                        val minZoom = range.minZoom?.toFloat() ?: 0.2f
                        val zoomRatio = minZoom + (config!!.cameraZoomFactor!! * (maxZoom - minZoom))
                        barcodeCameraView.setCameraZoomRatio(zoomRatio.toFloat())
                    }
                }

                CameraZoomRange -> barcodeCameraView.setCameraZoomRange(config!!.cameraZoomRange!!.toSdk())
                CameraOverlayColor -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setOverlayColor(
                    config!!.cameraOverlayColor!!.toSdk()
                )

                EngineMode -> barcodeCameraViewModel.setEngineMode(config!!.engineMode!!.toSdk())
                // A missing timeout is passed on as 0.
                AutoCancelTimeout -> barcodeCameraViewModel.setAutoCancelTimeout(config?.autoCancelTimeout ?: 0)
                // The configured value is treated as seconds and turned into milliseconds, so 2
                // becomes 2000 and 0.5 becomes 500. A missing value gives 0.
                InitialScanDelay -> barcodeCameraViewModel.setInitialScanDelayMs(((config?.initialScanDelay ?: 0.0) * 1000).toLong())

                // One overlay flag drives several settings at once: the overlay view, the list's
                // selection layer, and auto-stop, which is turned off while the overlay is on.
                OverlayConfiguration -> {
                    val overlayConfig = config!!.overlayConfiguration!!.toSdk()
                    barcodeCameraView.setSelectionOverlayEnabled(overlayConfig.overlayEnabled)
                    barcodeCameraViewModel.setAutomaticSelectionEnabled(overlayConfig.automaticSelectionEnabled)
                    batchBarcodeListViewModel.setSelectionLayerEnabled(overlayConfig.overlayEnabled)

                    // !selectionOverlayEnabled ? 'true' : 'false'
                    barcodeCameraViewModel.setAutoStopOnSuccess(!overlayConfig.overlayEnabled)

                    // With the overlay on, the detection interval is set to 0. A native
                    // SuccessfulDetectionInterval applied in the later pass still replaces this
                    // value.
                    if (overlayConfig.overlayEnabled) {
                        barcodeCameraView.setSuccessfulDetectionInterval(0)
                    }

                    barcodeCameraView.setSelectionOverlayTextColor(overlayConfig.textColor)
                    barcodeCameraView.setSelectionOverlayTextFormat(overlayConfig.textFormat)
                    barcodeCameraView.setSelectionOverlayTextContainerColor(overlayConfig.textContainerColor)
                    barcodeCameraView.setSelectionOverlayPolygonColor(overlayConfig.polygonColor)
                    // The highlighted colors are optional. When they are left out, the view keeps
                    // the highlighted colors it already had.
                    overlayConfig.highlightedTextColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)
                    }
                    overlayConfig.highlightedTextContainerColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)
                    }
                    overlayConfig.highlightedPolygonColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)
                    }
                }

                BarcodesCountText -> batchBarcodeListView.setItemsCountTextPlaceholder(config!!.barcodesCountText!!)
                BarcodesCountTextColor -> batchBarcodeListView.setItemsCountTextColor(
                    config!!.barcodesCountTextColor!!.toSdk()
                )

                FetchingStateText -> {
                    // A missing text is shown as an empty string instead of being skipped.
                    batchBarcodeListView.setItemsLoadingText(config?.fetchingStateText ?: "")
                }

                ClearButtonTitle -> {
                    batchBarcodeListView.listBinding.batchBarcodeClearButton.text =
                        config!!.clearButtonTitle!!
                }

                SubmitButtonTitle -> {
                    batchBarcodeListView.listBinding.batchBarcodeSubmitButton.text =
                        config!!.submitButtonTitle!!
                }

                NoBarcodesTitle -> {
                    batchBarcodeListView.listBinding.batchBarcodeVerticalEmptyView.text =
                        config!!.noBarcodesTitle!!
                }

                DetailsActionColor -> batchBarcodeListView.listBinding.batchBarcodeSubmitButton.setTextColor(
                    config!!.detailsActionColor!!.toSdk()
                )

                LowPowerMode -> barcodeCameraViewModel.setLowPowerMode(config!!.lowPowerMode!!)
                // The JSON configuration holds a single algorithm, so the set has exactly one
                // element. A native MsiPlesseyChecksumAlgorithms parameter replaces it later.
                MsiPlesseyChecksumAlgorithm -> {
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
                        EnumSet.of(config!!.msiPlesseyChecksumAlgorithm!!.toSdk())
                    )
                }

                Gs1HandlingMode -> barcodeCameraViewModel.setGs1HandlingMode(config!!.gs1HandlingMode!!.toSdk())
                AustraliaPostCustomerFormat -> barcodeCameraViewModel.setAustraliaPostCustomerFormat(
                    config!!.australiaPostCustomerFormat!!.toSdk()
                )

                CancelButtonTitle -> {
                    binding.cancelView.setText(config!!.cancelButtonTitle!!)
                }

                ReplaceCancelButtonWithIcon -> {
                    // Only true changes anything. With false the button keeps its current look. A
                    // native CancelButtonIcon applied later replaces this arrow.
                    if (config!!.replaceCancelButtonWithIcon!!) {
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                    }
                }

                EnableCameraButtonTitle -> {
                    // Assigned even when null, which clears the button text.
                    barcodeCameraView.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle
                }

                EnableCameraExplanationText -> {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText
                }

                // When no color is configured, the color comes from the theme attribute
                // details_color_primary in the given context.
                DetailsPrimaryColor -> {
                    batchBarcodeListView.setBottomSheetPrimaryColor(
                        config?.detailsPrimaryColor?.toSdk() ?: run {
                            // Fall back to the color referenced by the current theme
                            val array = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_primary))
                            // The styled attribute array is recycled in finally, so it is released
                            // even if reading the resource id throws.
                            val color = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            ContextCompat.getColor(context, color)
                        }
                    )
                }

                // Uses the same theme fallback as DetailsPrimaryColor, but with the
                // details_color_background attribute.
                DetailsBackgroundColor -> {
                    batchBarcodeListView.setBottomSheetBackgroundColor(
                        config?.detailsBackgroundColor?.toSdk() ?: run {
                            // Fall back to the color referenced by the current theme
                            val array = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_background))
                            val color = try {
                                array.getResourceId(0, 0)
                            } finally {
                                array.recycle()
                            }
                            ContextCompat.getColor(context, color)
                        }
                    )
                }

                else -> {}
            }
        }
        // Runs after the JSON loop, so native values overwrite JSON values for the same setting.
        // This holds for the barcode filter, the cancel icon, the checksum algorithms, the zoom
        // ratio and the detection interval.
        nativeConfigParams.forEach { param ->
            when (param) {
                is BarcodeFilter -> {
                    // The filter class is created through its no-argument constructor, so it must
                    // have one. As in the JSON branch, the new instance is shared by both view
                    // models.
                    val barcodeFilter = param.value.getDeclaredConstructor().newInstance() as IBarcodeFilter?
                    barcodeFilter?.run {
                        barcodeCameraViewModel.setBarcodeFilter(this)
                        batchBarcodeListViewModel.setBarcodeFilter(this)
                    }
                }

                is CancelButtonIcon -> {
                    binding.cancelView.setImageDrawableResource(param.value)
                }

                is DelayAfterFocusCompleteMs ->
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                        .setDelayAfterFocusCompleteMs(param.value)

                is FormattedDataMapper -> {}
                is MsiPlesseyChecksumAlgorithms -> {
                    // EnumSet.copyOf needs at least one element to learn the enum type, unless the
                    // collection already is an EnumSet.
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(EnumSet.copyOf(param.value))
                }

                is CameraZoomRatio -> barcodeCameraView.setCameraZoomRatio(param.value)
                is SuccessfulDetectionInterval -> barcodeCameraView.setSuccessfulDetectionInterval(param.value)
            }
        }
    }

    /**
     * Must be called before applyConfigurationValue. Calling it again replaces both
     * configurations, and a null argument makes that pass apply nothing.
     */
    fun setConfiguration(
        config: BatchBarcodeScannerJsonConfiguration?,
        nativeConfig: BatchBarcodeScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Reflects the last SuccessBeepEnabled value applied, or true if none has been applied.
     */
    fun isPlaySuccessBeep(): Boolean = playSuccessBeep
}
