/*
 * View model of the single-barcode use case. The first accepted code stops detection; with a
 * mapper its data is loaded first (a failure shows the error dialog with retry and cancel), and
 * with the confirmation sheet the code is shown for submit or discard. Submitting emits the
 * result; discarding (or continuous scanning after a result) scans again. A frame refused by the
 * licence check ends the scan with the licence error.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The steps move Scanning → LoadingData (only with a mapper) → PresentingResult or MappingFailure
 * → Success, or back to Scanning; every click comes in as an action and is handled in
 * processAction.
 */
internal class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    detector: GalleroBarcodeDetector,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper,
    nativeConfiguration = nativeConfiguration,
) {
    /** Throws at construction for any other use case, as the other use-case view models do. */
    private val useCase = configuration.useCase as SingleScanningMode

    /**
     * Wraps the detector; init sets its config, its filter, its interval and this class's result
     * handler before frames arrive.
     */
    override val frameHandler: BarcodeDetectorFrameHandler = BarcodeDetectorFrameHandler(detector)

    /**
     * A null mapper makes onBarcodeTaken skip the LoadingData step.
     */
    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /** Where the single scan stands; the dialogs follow it. */
    val uiSteps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)

    /** The dialog is open while data loads, after a mapping failure and while a result is shown. */
    val showDialog: StateFlow<Boolean> = uiSteps.map {
        // Scanning, Success and LicenseError close the dialog; Eagerly keeps the value current
        // before any UI collects it.
        it is SingleScanningStep.LoadingData || it is SingleScanningStep.MappingFailure ||
            it is SingleScanningStep.PresentingResult
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Runs per frame result and moves the work into viewModelScope, where the suspending steps
     * run.
     */
    private val resultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameHandlerResult.Failure -> viewModelScope.launch { onLicenseFailure() }
            is FrameHandlerResult.Success<*> -> {
                // A null value leaves items null, so that frame takes nothing.
                @Suppress("UNCHECKED_CAST")
                val items = (result as FrameHandlerResult.Success<BarcodeScanningResult>).value?.barcodeItems
                // With the overlay shown and auto-selection off, a code is taken only by a tap.
                val tapOnly = useCase.arOverlay.visible && !useCase.arOverlay.automaticSelectionEnabled
                // Example: overlay visible with auto-selection off gives tapOnly true, so frames
                // are ignored and a code comes only through onArBarcodeItemClick; a denied
                // permission or an empty list also takes nothing.
                if (!tapOnly && permissionEnabled.value && !items.isNullOrEmpty()) {
                    // Only the first code of a frame is used; several frames can launch before
                    // detection stops, and the Scanning guard in onBarcodeTaken drops the later
                    // ones.
                    viewModelScope.launch { onBarcodeTaken(items.first()) }
                }
            }
        }
        false
    }

    init {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()
        detector.setConfig(configuration.recognizerConfiguration.toSdk())
        // Picks the extension filter; any other setting leaves no filter.
        frameHandler.barcodeFilter = when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        // The handler has one filter field, so a non-blank regex replaces any extension filter
        // chosen above.
        if (configuration.recognizerConfiguration.barcodesRegexFilter.isNotBlank()) {
            frameHandler.barcodeFilter = BarcodeRegexFilter(configuration.recognizerConfiguration.barcodesRegexFilter)
        }
        frameHandler.detectionInterval = defaultDetectionIntervalMs
        frameHandler.addResultHandler(resultHandler)
        // Mirrors frameHandlerEnabled into the handler for as long as viewModelScope lives.
        frameHandlerEnabled.onEach { frameHandler.setEnabled(it) }.launchIn(viewModelScope)
        setInitialScanDelay()
    }

    /** Only the first code while scanning counts; detection stops until the scan goes on. */
    private suspend fun onBarcodeTaken(item: BarcodeItem) {
        // Drops duplicate frames and taps while loading, presenting or after a result.
        if (uiSteps.value != SingleScanningStep.Scanning) return
        // Detection is switched off first, before the suspending emit below.
        frameHandlerEnabled.value = false
        playBleepSound()
        if (barcodeItemMapper != null) {
            // The step is set before the request goes out, so onBarcodeDataLoaded and
            // onBarcodeDataError can match the answer by UUID.
            uiSteps.value = SingleScanningStep.LoadingData(item)
            barcodeActions.emit(BarcodeAction.AddBarcode(item, 1, false))
        } else {
            presentOrSubmit(item)
        }
    }

    private suspend fun presentOrSubmit(item: BarcodeItem) {
        if (useCase.confirmationSheetEnabled) {
            // Takes the loaded data for this code, or fresh data when nothing was loaded (no
            // mapper).
            val data = scannedBarcodes.value[getUniqueBarcodeUUID(item)] ?: getNewBarcodeData(item)
            uiSteps.value = SingleScanningStep.PresentingResult(item, data)
        } else {
            submit(item)
        }
    }

    private suspend fun submit(item: BarcodeItem) {
        // Success closes the dialog.
        uiSteps.value = SingleScanningStep.Success(item)
        resultFlow.emit(Result.Success(BarcodeScannerResult(listOf(item.toV2(1)))))
        // Without continuous scanning the step stays Success and detection stays off; scanAgain is
        // the only way back to Scanning here.
        if (enableContinuousScanning) scanAgain()
    }

    private fun scanAgain() {
        resetDetectedBarcodes()
        uiSteps.value = SingleScanningStep.Scanning
        setInitialScanDelay()
    }

    /**
     * The UUID check drops a late answer, e.g. one for a code the user cancelled, since the step
     * is then Scanning or holds another item.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        val step = uiSteps.value
        if (step is SingleScanningStep.LoadingData && getUniqueBarcodeUUID(step.item) == uuid) presentOrSubmit(step.item)
    }

    override suspend fun onBarcodeDataError(uuid: String) {
        val step = uiSteps.value
        if (step is SingleScanningStep.LoadingData && getUniqueBarcodeUUID(step.item) == uuid) {
            // Opens the error dialog with retry and cancel for this item.
            uiSteps.value = SingleScanningStep.MappingFailure(step.item)
        }
    }

    /** A frame refused by the licence check: frame handling stops, then the scan ends. */
    private suspend fun onLicenseFailure() {
        // Set on the handler itself, not through frameHandlerEnabled.
        frameHandler.isEnabled = false
        uiSteps.value = SingleScanningStep.LicenseError
        resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
    }

    /**
     * Each click only emits an action; processAction does the work.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    fun onSubmitResultClick() {
        viewModelScope.launch { actions.emit(BarcodeSubmit) }
    }

    fun onDiscardResultClick() {
        viewModelScope.launch { actions.emit(SingleDiscardResult) }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch { actions.emit(BarcodeCancelError) }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch { actions.emit(BarcodeRetryMapping) }
    }

    /**
     * Submit acts only while a result is shown and retry only after a mapping failure: on a double
     * tap on submit, the first sets Success and the second finds no PresentingResult and does
     * nothing.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeArClicked -> onBarcodeTaken(action.barcodeItem)
            is BarcodeSubmit -> (uiSteps.value as? SingleScanningStep.PresentingResult)?.let { submit(it.item) }
            is SingleDiscardResult, is BarcodeCancelError -> scanAgain()
            is BarcodeRetryMapping -> (uiSteps.value as? SingleScanningStep.MappingFailure)?.let {
                // Back to LoadingData before retrying, so the new answer matches the step again.
                uiSteps.value = SingleScanningStep.LoadingData(it.item)
                onRetryErrorClicked()
            }
            else -> super.processAction(action)
        }
    }

    /**
     * Discard has its own action; processAction handles it like cancel.
     */
    object SingleDiscardResult : UiAction

    companion object {
        /**
         * Milliseconds between detections, set on the handler in init.
         */
        private const val defaultDetectionIntervalMs = 10L
    }
}
