/*
 * Runs a find-and-pick barcode screen: it keeps a map of expected barcodes keyed by their text,
 * counts how often each is seen in camera frames, and lets the user change counts by hand before
 * submitting. Frames reach the resultHandler registered on BarcodeDetectorFrameHandler, and each
 * accepted sighting becomes BarcodeAction values emitted on barcodeActions. The public click
 * methods emit UiAction values on actions, and processAction reacts to those actions by opening
 * dialogs, changing counts or emitting the final BarcodeScannerResult. Derived StateFlows such as
 * barcodes, count, requestedCount, submitButtonEnabled and showDialog are recomputed from
 * scannedBarcodes and dialog for the UI.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.util.Log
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
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * The cast of configuration.useCase to FindAndPickScanningMode during construction throws
 * ClassCastException for any other scanning mode, so this view model must only be built with a
 * find-and-pick configuration.
 */
class FindAndPickUseCaseViewModel(
    override val configuration: BarcodeScannerConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    detector: GalleroBarcodeDetector,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration,
    nativeConfiguration,
    dispatcher,
    flashAvailable,
    beeper,
) {

    /**
     * Only one dialog can be shown at a time; None means no dialog, and any other value also
     * pauses frame counting through detectionProcessingEnabled.
     */
    sealed class FindAndPickDialog
    object None : FindAndPickDialog()
    object FindAndPickDialogConfirmation : FindAndPickDialog()
    object FindAndPickDialogPartial : FindAndPickDialog()
    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()

    val dialog = MutableStateFlow<FindAndPickDialog>(None)
    /**
     * Collected eagerly, so showDialog.value is current even before the UI subscribes.
     */
    val showDialog = dialog.map { it !is None }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    object BarcodeReset: UiAction
    class BarcodeDeleteItem(val uuid: String): UiAction
    class BarcodeEditCount(val uuid: String): UiAction

    object BarcodeCancelCounter: UiAction
    class BarcodeSetCount(val uuid: String, val count: Int): UiAction

    object BarcodeCancelConfirmation: UiAction


    /**
     * Both overloads of getUuid key entries by their text, so a detected item matches an expected
     * barcode exactly when its text equals barcodeValue.
     */
    private val useCase = configuration.useCase as FindAndPickScanningMode
    override val frameHandler: BarcodeDetectorFrameHandler = BarcodeDetectorFrameHandler(detector)

    private val arOverlayEnabled: Boolean = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled: Boolean = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Frames are counted only while camera permission is granted, the camera is not hovered and no
     * dialog is open; it starts as false until the combined flows first emit.
     */
    private var detectionProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled,
        cameraHovered,
        dialog
    ) { permissionEnabled, cameraHovered, dialog ->
        permissionEnabled && !cameraHovered && dialog is None
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Flattens the map values into a list, which the submit logic and the count sums below rely
     * on.
     */
    val barcodes = scannedBarcodes.map { it.values.toList() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Total of all current counts, for example items counted 2 and 1 give 3.
     */
    val count = barcodes.map { list -> list.sumOf { it.count } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Sum of expectedCount over all entries; detected items without an expected entry are never
     * added by this class, so only registered barcodes contribute.
     */
    val requestedCount = barcodes.map { list -> list.sumOf { it.expectedCount } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * With count 3 and requestedCount 5, the button is enabled only when allowPartialScan is true;
     * at count 5 or more it is enabled either way, and with no expected barcodes (0 >= 0) it is
     * enabled at once.
     */
    val submitButtonEnabled = combine(count, requestedCount) { count, requestedCount ->
        (count > 0 && useCase.allowPartialScan) || count >= requestedCount
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Runs for each analysed frame; successful frames with at least one item are passed on only
     * while detectionProcessingEnabled is true, and failures are forwarded to onFrameFailure on
     * viewModelScope.
     */
    private val resultHandler: BarcodeDetectorFrameHandler.ResultHandler =
        BarcodeDetectorFrameHandler.ResultHandler { result ->
            when (result) {
                is FrameHandlerResult.Success -> {
                    if (detectionProcessingEnabled.value) {
                        val barcodeItems = result.value?.barcodeItems
                        if (!barcodeItems.isNullOrEmpty()) {
                            processBarcodeResult(result)
                        }
                    }
                }

                is FrameHandlerResult.Failure -> {
                    viewModelScope.launch {
                        onFrameFailure()
                    }
                }
            }
            false
        }

    /**
     * Expected barcodes are registered concurrently and the init block does not wait for them, so
     * the list can be empty for a moment after construction.
     */
    init {
        viewModelScope.launch {
            useCase.expectedBarcodes.map { expectedBarcode ->
                viewModelScope.async { onRegisterExpectedBarcode(expectedBarcode) }
            }.awaitAll()
        }
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()
        detector.setConfig(configuration.recognizerConfiguration.toSdk())

        // Any other extension filter value leaves the handler without an extensions filter (null).
        val extensionsFilter = when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        frameHandler.setBarcodeFilter(extensionsFilter)

        // A blank regex is skipped; a non-blank one is set through the same setBarcodeFilter call,
        // after the extensions filter.
        configuration.recognizerConfiguration.barcodesRegexFilter.takeIf { it.isNotBlank() }?.let {
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
        }

        // A 10 ms detection interval, set before the result handler is attached.
        frameHandler.setDetectionInterval(defaultDetectionIntervalMs)
        frameHandler.addResultHandler(resultHandler)
        // Keeps the frame handler's enabled state in step with frameHandlerEnabled for the
        // lifetime of viewModelScope.
        frameHandlerEnabled.onEach {
            frameHandler.setEnabled(it)
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }
    /** A frame refused by the licence check ends the scan with the licence error. */
    private suspend fun onFrameFailure() = LicenseInvalidEmitter(this).invoke(viewModelScope)

    companion object {
        private const val defaultDetectionIntervalMs = 10L
    }

    /**
     * Highlights a detected item only when its entry exists and has been counted at least once;
     * unknown texts are never highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        val currentData = scannedBarcodes.value[getUuid(barcodeItem)]
        return currentData?.count?.let { it > 0 } ?: false
    }

    override fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return getUuid(item)
    }

    /**
     * Known entries are marked (isLoading: awaiting a tap) while still uncounted and automatic selection is off;
     * unknown items get a placeholder with zero counts and no highlight.
     */
    override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        return scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]?.let {
            it.copy(isLoading = it.count <= 0 && !useCase.arOverlay.automaticSelectionEnabled)
        } ?: BarcodeFormattedData(
            getUuid(barcodeItem),
            barcodeItem.text,
            "",
            count = 0,
            expectedCount = 0,
            isLoading = false,
            isError = false,
            barcodeItem = barcodeItem,
        )
    }

    /**
     * Adds or replaces the entry for this value with count 0, using the title if present and the
     * value otherwise; two expected barcodes with the same value end up as one entry.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val uuid = getUuid(expectedBarcode)
        val data = BarcodeFormattedData(
            uuid,
            expectedBarcode.title ?: expectedBarcode.barcodeValue,
            "",
            expectedBarcode.image,
            count = 0,
            expectedCount = expectedBarcode.count,
            isLoading = false,
            isError = false,
            barcodeItem = null,
        )
        // Copies the map and assigns a new one, because mutating the map in place would not make
        // the StateFlow emit.
        val newMapping = scannedBarcodes.value.toMutableMap()
        newMapping[uuid] = data
        scannedBarcodes.value = newMapping
    }

    /**
     * After the base reset, the expected barcodes are registered again with zero counts, so the
     * list shows the same items, now uncounted.
     */
    override fun resetDetectedBarcodes() {
        super.resetDetectedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes.map { expectedBarcode ->
                viewModelScope.async { onRegisterExpectedBarcode(expectedBarcode) }
            }.awaitAll()
        }
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    private fun getUuid(expectedBarcode: ExpectedBarcode): String =
        expectedBarcode.barcodeValue

    private fun getUuid(barcodeItem: BarcodeItem): String =
        barcodeItem.text

    /**
     * Handles a tap on an AR overlay item and counts it once, with an image and timestamp update
     * and a bleep.
     */
    private suspend fun proceedArClick(uuid: String, barcodeItem: BarcodeItem) {
        val currentData = scannedBarcodes.value[uuid] ?: return
        // Taps on unknown, error or already complete entries are ignored; with expectedCount 0,
        // count 0 >= 0 holds, so such entries cannot be counted by tap.
        if (currentData.isError || currentData.count >= currentData.expectedCount) return
        // With automatic selection on, counting happens from frames only, so taps change nothing.
        if (useCase.arOverlay.automaticSelectionEnabled) return

        barcodeActions.emit(BarcodeAction.CounterUp(uuid))
        barcodeItem.image?.let {
            barcodeActions.emit(BarcodeAction.UpdateImage(uuid, it))
        }
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))

        playBleepSound()
    }

    /**
     * For a detected barcode item - collects the counter, image and timestamp updates.
     *
     * @return the actions to apply for this barcode item, empty if nothing has to change
     */
    private fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        // Gives at most three actions: counter up, an optional image update and a timestamp
        // update; detected texts with no entry yield none.
        val uuid = getUuid(barcodeItem)
        val result = mutableListOf<BarcodeAction>()

        val currentData = scannedBarcodes.value[getUuid(barcodeItem)]
        if (currentData != null) {
            val timestamp = currentData.timestamp
            if (timestamp != null) {
                // Debounces repeat sightings: with countingRepeatDelay 1000 and the last update
                // 400 ms ago, this frame is skipped; at 1000 ms or later it counts again.
                if (currentSyncTimeMillis() - timestamp < useCase.countingRepeatDelay) {
                    return emptyList()
                }
            }

            // an expected count of 0 or less does not limit the counter
            if (currentData.expectedCount > 0) {
                // With expectedCount 3 and count 3 the item stays at 3; with expectedCount 0 it
                // keeps counting without a limit.
                if(currentData.count >= currentData.expectedCount) {
                    return emptyList()
                }
            }

            result += BarcodeAction.CounterUp(uuid)
            barcodeItem.image?.let {
                result += BarcodeAction.UpdateImage(uuid, it)
            }
            result += BarcodeAction.UpdateTimestamp(uuid)
        }
        return result
    }


    /**
     * Turns one successful frame into counter actions and plays at most one bleep per frame.
     */
    private fun processBarcodeResult(frameResult: FrameHandlerResult.Success<BarcodeScanningResult>) {
        // runBlocking blocks the caller until all actions have been emitted, so the next frame
        // sees the updated counts and timestamps.
        runBlocking {
            // ignore frames while the AR overlay waits for manual selection
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking

            // A null result value or a missing currentFrameSize makes the frame count for nothing.
            val scanningResult = frameResult.value ?: return@runBlocking
            val barcodeItems = scanningResult.barcodeItems
            // if barcode items are empty or currentFrameSize is NULL, then nothing to do, ignore this frame result
            if (barcodeItems.isEmpty() || currentFrameSize == null) return@runBlocking

            // filter duplicates
            val duplicateRegistry = mutableSetOf<String>()
            // Set.add returns false for a text it has already seen, so in a frame with items A, A,
            // B only the first A and B are kept, and a barcode seen twice in one frame counts
            // once.
            val filteredBarcodes = barcodeItems.filter {
                duplicateRegistry.add(getUuid(it))
            }

            val actions = filteredBarcodes.flatMap {
                Log.d("FindAndPickUseCase", "Barcode detected: ${it.text}")
                processBarcodeItem(it)
            }

            // One bleep for the whole frame, however many items were counted.
            if (actions.isNotEmpty()) {
                playBleepSound()
            }

            // Emits every action concurrently on viewModelScope and waits for all of them before
            // the frame is done.
            actions.map {
                viewModelScope.async {
                    barcodeActions.emit(it)
                }
            }.awaitAll()
        }
    }

    /**
     * Each branch either changes the dialog or emits BarcodeAction values on barcodeActions;
     * actions of any other type are ignored.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeReset -> {
                // Sets every entry to zero but keeps the entries themselves, unlike
                // resetDetectedBarcodes.
                scannedBarcodes.value.values.forEach { data ->
                    barcodeActions.emit(BarcodeAction.SetCount(data.uuid, 0))
                }
            }
            is BarcodeDeleteItem -> {
                barcodeActions.emit(BarcodeAction.SetCount(action.uuid, 0))
            }
            is BarcodeSubmit -> {
                // Submitting with an empty list emits nothing.
                if (barcodes.value.isNotEmpty()) {
                    val resultItems: List<io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem> = barcodes.value.map { item ->
                        val barcodeItem = item.barcodeItem
                        // Entries that were detected report their scanned item with the current
                        // count; expected-only entries are built from the matching expected
                        // barcode value, or from the uuid if none matches, with an empty image
                        // byte array.
                        barcodeItem?.let {
                            it.toV2(item.count)
                        } ?: run {
                            val expectedBarcode = useCase.expectedBarcodes.find { getUuid(it) == item.uuid }
                            io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem(
                                null,
                                item.count,
                                expectedBarcode?.barcodeValue ?: item.uuid,
                                expectedBarcode?.barcodeValue ?: item.uuid,
                                ByteArray(0),
                                null
                            )
                        }

                    }
                    val resultData = BarcodeScannerResult(resultItems)
                    resultFlow.emit(Result.Success(resultData))
                    // In continuous mode the screen starts over after emitting: it waits the
                    // initial scan delay again, re-registers the expected barcodes and resets the
                    // mapping.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        resetDetectedBarcodes()
                        resetMapping()
                    }
                }
            }
            is BarcodeArClicked -> {
                proceedArClick(getUniqueBarcodeUUID(action.barcodeItem), action.barcodeItem)
            }
            is BarcodeEditCount -> {
                // Opening the count editor sets dialog, which stops frame counting until the
                // dialog is closed.
                scannedBarcodes.value[action.uuid]?.let { item ->
                    dialog.value = FindAndPickDialogEditCount(ManualEditDialogData(action.uuid, item.count, item.expectedCount))
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
                }
            }
            is BarcodeSetCount -> {
                // An unknown uuid is ignored and leaves the dialog open.
                scannedBarcodes.value[action.uuid]?.let {
                    barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                    dialog.value = None
                }
            }
            is BarcodeCancelCounter -> {
                dialog.value = None
            }
            is BarcodeAction.CounterUp -> {
                barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }
            is BarcodeAction.CounterDown -> {
                // Lowering the count stops at zero, so a count never goes negative through this
                // path.
                scannedBarcodes.value[action.uuid]?.let { item ->
                    if (item.count > 0) {
                        barcodeActions.emit(BarcodeAction.SetCount(action.uuid, item.count - 1))
                        barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
                    }
                }
            }
            is BarcodeCancelConfirmation -> {
                dialog.value = None
            }
        }
    }

    /**
     * Emits the reset action rather than changing state here; processAction performs it.
     */
    fun onResetClick() {
        viewModelScope.launch {
            actions.emit(BarcodeReset)
        }
    }

    fun onItemReset(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeDeleteItem(uuid))
        }
    }

    fun onSubmitClick() {
        viewModelScope.launch {
            // The confirmation dialog is checked first and applies when every item has reached its
            // expected count; otherwise the partial dialog appears if any item is still short, and
            // if neither applies the result is submitted at once.
            if (useCase.confirmationAlertDialogEnabled && barcodes.value.all { it.count >= it.expectedCount }) {
                dialog.value = FindAndPickDialogConfirmation
                return@launch
            }
            if (useCase.partialScannedAlertDialogEnabled && barcodes.value.any { it.count < it.expectedCount }) {
                dialog.value = FindAndPickDialogPartial
                return@launch
            }
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * Called after a dialog is accepted; it emits BarcodeSubmit directly and skips the dialog
     * checks in onSubmitClick.
     */
    fun onSubmitApproved() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    fun onConfirmationDiscarded() {
        viewModelScope.launch {
            actions.emit(BarcodeCancelConfirmation)
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeEditCount(uuid))
        }
    }

    /**
     * Updates the barcode counter for a specific barcode.
     *
     * This method is typically invoked when the barcode counter needs to be manually increased (+1) for a specific barcode.
     * It sends the action to update the counter in a coroutine running on the ViewModel's scope.
     *
     * @param uuid The unique identifier of the barcode whose counter needs to be updated.
     */
    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid))
        }
    }

    /**
     * Decreases the barcode counter for a specific barcode.
     *
     * This method is typically invoked when the barcode counter needs to be manually decreased (-1) for a specific barcode.
     * It sends the action to update the counter in a coroutine running on the ViewModel's scope.
     *
     * @param uuid The unique identifier of the barcode whose counter needs to be updated.
     */
    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid))
        }
    }


    /**
     * Cancels a manual barcode counter editing.
     *
     * This method is typically called when the barcode counter dialog or editing is cancelled. It emits the action that cancels the counter editing.
     * The method ensures that a "cancel" action is executed within the ViewModel scope.
     */
    fun onCancelBarcodeCounter() {
        // Launches on the given dispatcher instead of the scope's default one.
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelCounter)
        }
    }

    /**
     * Sets the specified barcode counter for the given barcode UUID.
     *
     * This method emits a "set count" action with the provided UUID and barcode counter, which updates the counter.
     *
     * @param uuid The unique identifier of the barcode to set the counter for.
     * @param count The count value to set for the barcode.
     */
    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSetCount(uuid, count))
        }
    }
}
