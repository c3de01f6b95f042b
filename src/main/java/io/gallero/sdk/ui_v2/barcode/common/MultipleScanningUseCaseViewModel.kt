/*
 * Drives multi-barcode scanning: camera frames reach the frame handler, and its result handler
 * passes successful detections to processBarcodeResult, which turns each item into BarcodeAction
 * values emitted on barcodeActions. The set of ids in the user's list lives in barcodesInTheList.
 * The flows barcodes, count, submitEnabled and isLoading are derived from that set, the
 * scannedBarcodes map and barcodeMappingJobs. UI callbacks emit UiAction values on actions, and
 * processAction handles each kind: it opens or closes dialogs, changes counts and emits the final
 * result on resultFlow. In COUNTING mode repeat detections raise counts, limited by
 * countingRepeatDelay, while in UNIQUE mode each id is added once.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class MultipleScanningUseCaseViewModel(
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

    /**
     * Set when a listed barcode's data fails or an errored barcode is tapped in the AR overlay,
     * and cleared by retry or cancel; while it is true, detectionProcessingEnabled is false and
     * frames are ignored.
     */
    val showErrorDialog = MutableStateFlow(false)

    /**
     * Unchecked cast, so this view model can only be built with a MultipleScanningMode use case;
     * any other mode throws at construction.
     */
    private val useCase = configuration.useCase as MultipleScanningMode

    /**
     * Wraps the detector. Its filters, interval and result handler are set in init before frames
     * are processed.
     */
    override val frameHandler: BarcodeDetectorFrameHandler = BarcodeDetectorFrameHandler(detector)

    /**
     * Flag indicating whether the AR overlay for multiple barcodes is enabled.
     *
     * This property is derived from the configuration object and determines
     * if the use case should support showing an AR overlay for multiple barcodes.
     */
    private val arOverlayEnabled: Boolean = useCase.arOverlay.visible

    /**
     * Flag indicating whether the automatic AR overlay selection is enabled.
     *
     * This property is derived from the configuration object and determines
     * if the use case should support automatic selection of barcodes in the AR overlay.
     */
    private val arOverlayAutoSelectionEnabled: Boolean = useCase.arOverlay.automaticSelectionEnabled

    /** Data of the dialog for entering a manual barcode count value */
    val countEditDialog = MutableStateFlow<ManualEditDialogData?>(null)


    /**
     * True exactly while countEditDialog holds data. It is started eagerly so the value is ready
     * before any collector subscribes.
     */
    val showCountEditDialog = countEditDialog.map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Gates frame processing: permission granted, camera not hovered, no count dialog and no error
     * dialog. If any one fails, for example the count dialog is open, successful frames are
     * dropped in resultHandler. It reads false until combine first emits.
     */
    private var detectionProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled, cameraHovered, countEditDialog, showErrorDialog
    ) { permission, hovered, countDialog, errorDialog ->
        permission && !hovered && countDialog == null && !errorDialog
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Ids currently shown in the user's list. scannedBarcodes can hold more entries than this,
     * such as codes removed from the list, and those stay out of barcodes and count.
     */
    private val barcodesInTheList = MutableStateFlow<Set<String>>(emptySet())

    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * Looks up each listed id in scannedBarcodes. Ids whose data is missing are dropped, so the
     * list can be shorter than barcodesInTheList.
     */
    val barcodes = combine(barcodesInTheList, scannedBarcodes) { selection, scanned ->
        selection.mapNotNull { scanned[it] }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Adds up the counts of listed barcodes only. For example, with list {A, B}, A counted 3, B
     * counted 2 and an unlisted C counted 5, the result is 5.
     */
    val count = combine(barcodesInTheList, scannedBarcodes) { scannedSet, scanned ->
        scannedSet.fold(0) { acc, code ->
            scanned[code]?.let { acc + it.count } ?: acc
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * A positive count always enables submit. At zero, allowEmptySubmission decides, which is also
     * the initial value because count starts at 0.
     */
    val submitEnabled = count.map { count ->
        when {
            count > 0 -> true
            else -> {
                useCase.allowEmptySubmission
            }
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, useCase.allowEmptySubmission)

    /**
     * True while any listed id still has an entry in barcodeMappingJobs, meaning its mapping has
     * not finished.
     */
    val isLoading = combine(barcodesInTheList, barcodeMappingJobs) { codes, jobs ->
        codes.any { jobs.containsKey(it) }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Failures are handled on viewModelScope so the frame thread is not blocked. Successes are
     * processed only when gating allows it and the frame holds at least one barcode item. The
     * handler returns false in every case.
     */
    private val resultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameHandlerResult.Failure -> {
                viewModelScope.launch {
                    resultHandlerFailure()
                }
            }

            is FrameHandlerResult.Success<*> -> {
                if (detectionProcessingEnabled.value) {
                    // Unchecked cast; the handler is only attached to this barcode frame handler.
                    val success = result as FrameHandlerResult.Success<BarcodeScanningResult>
                    if (success.value?.barcodeItems?.isNotEmpty() == true) {
                        processBarcodeResult(success)
                    }
                }
            }
        }
        false
    }

    /**
     * Order matters: the beeper, timeout and detector configuration are set before the result
     * handler is attached and the frame handler is enabled.
     */
    init {
        // Initialize the beeper with the provided sound and vibration configuration
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        // Initialize auto-cancel timeout
        setUpAutoCancelTimeout()
        detector.setConfig(configuration.recognizerConfiguration.toSdk())

        // Determine the barcode filter based on the extensions filter setting
        val barcodesExtensionFilter: BarcodeFilter? =
            when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
                BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                else -> null
            }

        // Set the barcode filter determined above
        frameHandler.barcodeFilter = barcodesExtensionFilter

        // Apply regex filter if it's not blank
        if (configuration.recognizerConfiguration.barcodesRegexFilter.isNotBlank()) {
            // A non-blank regex replaces any extension filter chosen above, so only one filter is
            // ever active.
            frameHandler.barcodeFilter =
                BarcodeRegexFilter(configuration.recognizerConfiguration.barcodesRegexFilter)
        }

        // Set the detection interval of the frame handler
        frameHandler.detectionInterval = defaultDetectionIntervalMs
        // Adding result handler to process the barcode detection results
        frameHandler.addResultHandler(resultHandler)
        // Collect the changes in frameHandlerEnabled and set the frame handler state accordingly
        frameHandlerEnabled.onEach { frameHandler.setEnabled(it) }
            .launchIn(viewModelScope)
        // Called last so the scan delay starts after the handler is fully configured.
        setInitialScanDelay()
    }

    /**
     * With the AR overlay visible in COUNTING mode, barcodes start at 0 so that the first tap,
     * which emits CounterUp, gives 1. All other cases start at 1.
     */
    override val initialCount: Int
        get() = when (useCase.mode) {
            MultipleBarcodesScanningMode.COUNTING -> {
                when (useCase.arOverlay.visible) {
                    true -> 0
                    false -> 1
                }
            }

            MultipleBarcodesScanningMode.UNIQUE -> 1
        }


    /**
     * Runs in runBlocking, so the calling frame thread waits until every resulting action has been
     * emitted before it returns.
     */
    private fun processBarcodeResult(result: FrameHandlerResult.Success<BarcodeScanningResult>): Unit =
        runBlocking {
            // With the overlay shown and auto-selection off, barcodes are added only by taps
            // (onArBarcodeItemClick), never by detection.
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking
            val data = result.value ?: return@runBlocking

            val barcodeItems = when (useCase.mode) {
                // COUNTING keeps duplicates from one frame, so each one is passed to
                // processBarcodeItem.
                MultipleBarcodesScanningMode.COUNTING -> data.barcodeItems
                /** Handling only the unique barcodes in the unique mode */
                MultipleBarcodesScanningMode.UNIQUE -> data.barcodeItems
                    .distinctBy { getUniqueBarcodeUUID(it) }
            }
            // No frame size means detection results cannot yet be tied to the preview, so the
            // frame is skipped.
            if (barcodeItems.isEmpty() || currentFrameSize == null) return@runBlocking
            // Each item yields zero or more actions. The bleep plays once per frame, and only if
            // at least one action came out, so repeat detections inside the delay stay silent.
            barcodeItems.map { processBarcodeItem(it) }.flatten()
                .also {
                    if (it.isNotEmpty()) {
                        playBleepSound()
                    }
                }
                // Emit every resulting action and wait until all of them are emitted
                .map { viewModelScope.async { barcodeActions.emit(it) } }
                .awaitAll()
        }

    /**
     * Routed through actions so the click is handled in processAction together with other UI
     * events.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    /**
     * Errors for barcodes not in the list, such as ones only seen in the overlay, do not interrupt
     * scanning.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        // Show the error dialog only if the barcode is in the list
        if (barcodesInTheList.value.contains(uuid)) {
            showErrorDialog.value = true
        }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelCounter)
        }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelError)
        }
    }

    fun onClearClick() {
        viewModelScope.launch {
            actions.emit(BarcodeClearAll)
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeEditCount(uuid))
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid))
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid))
        }
    }

    /**
     * Removes the id from the list only; its entry in scannedBarcodes is kept.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        barcodesInTheList.update { it.minus(uuid) }
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeDeleteItem(uuid))
        }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRetryMapping)
        }
    }

    fun onSetBarcodeCounter(uuid: String, newCount: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSetCount(uuid, newCount))
        }
    }

    fun onSubmitClick() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Processes the action events for managing barcode selection, counting and submitting barcodes.
     *
     * @param action The UI action to process.
     */
    override suspend fun processAction(action: UiAction) {
        // Counter actions are forwarded unchanged to barcodeActions.
        when (action) {
            is BarcodeAction.CounterUp -> {
                barcodeActions.emit(
                    BarcodeAction.CounterUp(action.uuid)
                )
            }

            is BarcodeAction.CounterDown -> {
                barcodeActions.emit(
                    BarcodeAction.CounterDown(action.uuid)
                )
            }

            is BarcodeEditCount -> {
                // The manual count dialog opens only in COUNTING mode and only for an id that has
                // scanned data; otherwise the action does nothing.
                val uuid = action.uuid
                val barcode = scannedBarcodes.value[uuid]
                if (barcode != null && useCase.mode == MultipleBarcodesScanningMode.COUNTING) {
                    countEditDialog.value = ManualEditDialogData(uuid, barcode.count)
                }
            }

            is BarcodeSetCount -> {
                // The dialog closes only when the barcode still exists; for an unknown id it stays
                // open and nothing is emitted.
                val uuid = action.uuid
                val barcode = scannedBarcodes.value[uuid]
                if (barcode != null) {
                    barcodeActions.emit(
                        BarcodeAction.SetCount(
                            uuid = uuid,
                            count = action.count,
                        )
                    )
                    countEditDialog.value = null
                }
            }

            is BarcodeDeleteItem -> {
                barcodeActions.emit(BarcodeAction.DeleteBarcode(action.uuid))
            }

            is BarcodeSubmit -> {
                // Blocks submission of an empty list unless the use case allows it. This matches
                // submitEnabled when count is zero.
                if (barcodes.value.isEmpty() && !useCase.allowEmptySubmission) return

                // Entries without a barcodeItem are left out of the result, and each remaining
                // item carries its current count.
                val results = barcodes.value.mapNotNull {
                    it.barcodeItem?.toV2(it.count)
                }

                val result = Result.Success(
                    BarcodeScannerResult(results)
                )
                resultFlow.emit(result)
                // In continuous mode the scan delay restarts and the list, detections and mappings
                // are all reset, so the next batch starts empty.
                if (enableContinuousScanning) {
                    setInitialScanDelay()
                    barcodesInTheList.value = emptySet()
                    resetDetectedBarcodes()
                    resetMapping()
                }
            }

            is BarcodeClearAll -> {
                // Clears the local selection first, then asks the barcode state to clear
                // everything.
                barcodesInTheList.value = emptySet()
                barcodeActions.emit(
                    BarcodeAction.ClearAll
                )
            }

            is BarcodeRetryMapping -> {
                // The dialog is hidden before the retry so that detection gating reopens at once.
                showErrorDialog.value = false
                onRetryErrorClicked()
            }

            is BarcodeArClicked -> {
                // The same id function as in detection, so a tapped item matches its existing list
                // entry.
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> proceedCountingModeArClick(uuid)
                    MultipleBarcodesScanningMode.UNIQUE -> proceedUniqueModeArClick(uuid)
                }
            }

            is BarcodeCancelCounter -> {
                countEditDialog.value = null
            }

            is BarcodeCancelError -> {
                showErrorDialog.value = false
                // Cancelling the error dialog deletes every errored barcode, not only the tapped
                // one.
                scannedBarcodes.value.filter { it.value.isError }
                    .forEach { barcodeActions.emit(BarcodeAction.DeleteBarcode(it.key)) }
            }

            else -> {

            }
        }
    }

    /**
     * Ignores taps on barcodes with no scanned data.
     */
    private suspend fun proceedCountingModeArClick(uuid: String) {
        val data = scannedBarcodes.value[uuid] ?: return
        // if data error, we show the error dialog
        if (data.isError) {
            showErrorDialog.value = true
            return
        }
        // The count rises and the timestamp refreshes, so a detection right after the tap falls
        // inside countingRepeatDelay and is not counted again.
        barcodeActions.emit(BarcodeAction.CounterUp(uuid))
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
        barcodesInTheList.value = barcodesInTheList.value.plus(uuid)
        playBleepSound()
    }

    /**
     * A tap toggles membership: a listed id is removed; an unlisted id is added if its data is
     * valid, or raises the error dialog if not.
     */
    private suspend fun proceedUniqueModeArClick(uuid: String) {
        /**
         * If barcode is present in list and clicked, the barcode is deleted from the list.
         */
        if (barcodesInTheList.value.contains(uuid)) {
            barcodesInTheList.value = barcodesInTheList.value.minus(uuid)
        } else {
            val data = scannedBarcodes.value[uuid] ?: return
            if (data.isError.not()) {
                barcodesInTheList.value = barcodesInTheList.value.plus(uuid)
                playBleepSound()
            } else {
                showErrorDialog.value = true
            }
        }
    }

    /**
     * Returns the actions for one detected item without emitting them; only addNewBarcode changes
     * barcodesInTheList directly.
     */
    private suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid: String = getUniqueBarcodeUUID(barcodeItem)

        // Check if the barcode already exists in the selected list
        if (barcodesInTheList.value.contains(uuid)) {
            // If it exists, get the corresponding data from the scanned barcodes
            val data = scannedBarcodes.value[uuid] ?: return emptyList()

            // Handle the barcode based on the current use case
            return when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> {
                    // Add the counted barcode with the updated data
                    addCountedBarcode(uuid, data)
                }

                MultipleBarcodesScanningMode.UNIQUE -> {
                    // Do nothing since the barcode is already selected
                    emptyList()
                }
            }
        } else {
            /**
             * If the barcode does not exist in the selected list,
             * add it as a new barcode.
             */
            return addNewBarcode(uuid, barcodeItem)
        }
    }

    /**
     * An overlay item is highlighted exactly when its id is in the user's list.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return barcodesInTheList.value.contains(getUniqueBarcodeUUID(barcodeItem))
    }

    /**
     * Counting ignores repeat detections. For example, with countingRepeatDelay 1000 and a
     * timestamp 400 ms old, nothing is emitted; at 1200 ms old, the timestamp refreshes and the
     * count rises. A null timestamp always counts.
     */
    private suspend fun addCountedBarcode(
        uuid: String,
        data: BarcodeFormattedData,
    ): List<BarcodeAction> {
        // If the barcode was scanned within the repeat delay, return an empty list
        if (data.timestamp != null && currentSyncTimeMillis() - data.timestamp < useCase.countingRepeatDelay) {
            return emptyList()
        }
        // Otherwise, update the timestamp and increase the counter for the barcode
        return listOf(
            // Update the timestamp of the barcode
            BarcodeAction.UpdateTimestamp(uuid),
            // Increase the counter for the barcode
            BarcodeAction.CounterUp(uuid)
        )
    }

    /**
     * The id is added to the list at once, so the next frame treats it as existing. Data already
     * in scannedBarcodes, such as from an earlier removal, is reused with its count reset to 1
     * instead of being added again.
     */
    private suspend fun addNewBarcode(
        uuid: String,
        barcodeItem: BarcodeItem,
    ): List<BarcodeAction> {
        barcodesInTheList.update { it.plus(uuid) }
        // If the barcode data is already scanned, update it
        if (scannedBarcodes.value[uuid] != null) {
            return listOf(
                // Update the timestamp of the barcode
                BarcodeAction.UpdateTimestamp(uuid),
                // Set the count for the barcode
                BarcodeAction.SetCount(uuid, 1)
            )
        }
        // If the barcode data is not scanned yet, add it
        return listOf(
            BarcodeAction.AddBarcode(barcodeItem, 1, true)
        )
    }

    /**
     * Internal UI actions that processAction turns into dialog changes or barcodeActions.
     */
    object BarcodeClearAll : UiAction

    object BarcodeCancelCounter : UiAction

    class BarcodeEditCount(val uuid: String) : UiAction

    class BarcodeSetCount(val uuid: String, val count: Int) : UiAction

    class BarcodeDeleteItem(val uuid: String) : UiAction

    /**
     * A frame refused by the licence check: frame handling stops first, then the scan ends with
     * the licence error.
     */
    private suspend fun resultHandlerFailure() {
        frameHandler.isEnabled = false
        resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
    }

    companion object {
        /**
         * Milliseconds, assigned to frameHandler.detectionInterval in init.
         */
        private const val defaultDetectionIntervalMs = 10L
    }
}
