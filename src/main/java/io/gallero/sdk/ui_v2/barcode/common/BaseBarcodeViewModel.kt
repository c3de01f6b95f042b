/*
 * Keeps the shared state and logic for barcode scanning screens that sit on the camera view model:
 * subclasses supply the detector frame handler and the scanner configuration, and this class keeps
 * a map of scanned barcodes keyed by a text-and-format string. Most changes to that map travel as
 * BarcodeAction values through a shared flow, and a collector started in init applies them one at
 * a time. When a barcode is first added, mapDataForBarcodeItem may run the configured item mapper
 * under a timeout, cache the result and send an UpdateFormattedData action back through the same
 * flow. The screen makes separate calls for the initial scan delay, the auto-cancel timeout, beep
 * setup and a frame handler that only records preview frame sizes.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.AddBarcode
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.UpdateFormattedData
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.util.snap.SoundController
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Camera settings are copied one by one into the camera view model.
 */
public abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    public val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
) : GalleroComposeCameraViewModel(
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable
) {
    /**
     * Holds the running playback coroutine of playBleepSound. While it is active, later beep
     * requests return at once, and the job sets it back to null when playback ends.
     */
    public var beepJob: Job? = null
    /**
     * The last preview frame seen by screenSizeFrameHandler, stored with an empty byte array so no
     * image data is kept.
     */
    internal var currentFrameSize: FrameHandler.Frame? = null
    /**
     * Has no replay, so a result emitted while nothing collects is not kept for later collectors.
     */
    public val resultFlow = MutableSharedFlow<Result<BarcodeScannerResult, ScanningError>>()
    internal val barcodeActions = MutableSharedFlow<BarcodeAction>()
    /**
     * A replay of one lets a collector that starts late still receive the most recent frame.
     */
    public val frameSizeFlow = MutableSharedFlow<FrameHandler.Frame>(1)
    /**
     * Starts false and is set to true only by setInitialScanDelay, either at once or after the
     * configured delay.
     */
    public val frameHandlerEnabled = MutableStateFlow(false)
    public val enableContinuousScanning: Boolean = nativeConfiguration.enableContinuousScanning
    /**
     * Subclasses override these. isLoadingDefault reads barcodeItemMapper, while
     * mapDataForBarcodeItem reads the mapper inside barcodeInfoMapping.
     */
    public open val barcodeInfoMapping: BarcodeInfoMapping? = null
    public open val barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * Keyed by getUniqueBarcodeUUID. Every update assigns a new map, so the StateFlow emits on
     * each change.
     */
    internal var scannedBarcodes: MutableStateFlow<Map<String, BarcodeFormattedData>> =
        MutableStateFlow(mapOf())
    /**
     * Running mapping jobs per key. They stop a second mapping of the same barcode and are
     * cancelled by resetMapping.
     */
    internal var barcodeMappingJobs: MutableStateFlow<Map<String, Job>> =
        MutableStateFlow(mapOf())
    /**
     * Mapper results per key. Deleting or clearing entries leaves this cache as it is, and only
     * resetMapping empties it.
     */
    private val barcodeMappedData: MutableMap<String, BarcodeMappedData> = ConcurrentHashMap()

    /**
     * The beeper is set up before any beep can play, and the action collector then runs on
     * viewModelScope for the life of the view model.
     */
    init {
        beeper.setUp()
        // Applies every incoming barcode action to the scanned barcodes state
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(action)
                is BarcodeAction.CounterDown -> {
                    val uuid = action.uuid
                    val data = scannedBarcodes.value[uuid]
                    if (data != null) {
                        // A count is never lowered to zero here: 3 becomes 2, but a count of 1
                        // emits DeleteBarcode, which removes the entry and runs onDeleteBarcode.
                        if (data.count > 1) {
                            scannedBarcodes.value =
                                scannedBarcodes.value + (uuid to data.copy(count = data.count - 1))
                        } else {
                            viewModelScope.launch { barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid)) }
                        }
                    }
                }
                is BarcodeAction.CounterUp -> {
                    // Actions for keys that are not in the map are ignored.
                    val uuid = action.uuid
                    val data = scannedBarcodes.value[uuid]
                    if (data != null) {
                        scannedBarcodes.value =
                            scannedBarcodes.value + (uuid to data.copy(count = data.count + 1))
                    }
                }
                is BarcodeAction.UpdateFormattedData -> {
                    // Only replaces an entry that exists, so a mapping result that arrives after
                    // the entry was deleted or cleared does not bring it back.
                    if (scannedBarcodes.value[action.uuid] != null) {
                        scannedBarcodes.value = scannedBarcodes.value + (action.uuid to action.data)
                    }
                }
                is BarcodeAction.DeleteBarcode -> {
                    // Removes the entry before the hook runs. Any cached mapping data for the key
                    // is kept.
                    scannedBarcodes.value = scannedBarcodes.value - action.uuid
                    onDeleteBarcode(action.uuid)
                }
                is BarcodeAction.ClearAll -> {
                    // Empties the map without calling onDeleteBarcode for each entry, and leaves
                    // mapping jobs and the cache untouched.
                    scannedBarcodes.value = emptyMap()
                }
                is BarcodeAction.UpdateTimestamp -> {
                    val uuid = action.uuid
                    val data = scannedBarcodes.value[uuid]
                    if (data != null) {
                        scannedBarcodes.value =
                            scannedBarcodes.value + (uuid to data.copy(timestamp = currentSyncTimeMillis()))
                    }
                }
                is BarcodeAction.UpdateImage -> {
                    val uuid = action.uuid
                    val image = action.image
                    val data = scannedBarcodes.value[uuid]
                    if (data != null) {
                        scannedBarcodes.value = scannedBarcodes.value + (uuid to data.copy(barcodeImageBitmap = image))
                    }
                }
                is BarcodeAction.SetCount -> {
                    // Stores the count exactly as given. Unlike CounterDown, a value of zero does
                    // not turn into a deletion.
                    val uuid = action.uuid
                    val count = action.count
                    val data = scannedBarcodes.value[uuid]
                    if (data != null) {
                        scannedBarcodes.value = scannedBarcodes.value + (uuid to data.copy(count = count))
                    }
                }
                is BarcodeAction.RegisterExpectedBarcode -> onRegisterExpectedBarcode(action.barcodeItem)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The count given to newly created entries.
     */
    public open val initialCount: Int
        get() = 1

    public abstract val frameHandler: BarcodeDetectorFrameHandler

    /**
     * Returns the stored entry if there is one. Otherwise it returns fresh data at once and
     * schedules an AddBarcode on the dispatcher, so the map gains the entry only later. Repeated
     * calls before that can schedule several adds, and addBarcodeItem ignores all but the first.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val uniqueBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        val existingFormattedData = scannedBarcodes.value.get(uniqueBarcodeUUID)
        return existingFormattedData ?: getNewBarcodeData(barcodeItem).also {
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(BarcodeAction.AddBarcode(barcodeItem, initialCount, false))
            }
        }
    }

    /**
     * isLoading starts true when barcodeItemMapper is set, so the entry appears as loading until
     * mapping replaces title, subtitle and barcodeImage.
     */
    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        return BarcodeFormattedData(
            uuid = getUniqueBarcodeUUID(barcodeItem),
            title = barcodeItem.textWithExtension,
            subtitle = barcodeItem.barcodeFormat.toV2().getName(),
            barcodeImage = "BARCODE_IMAGE",
            barcodeImageBitmap = barcodeItem.image,
            count = initialCount,
            isLoading = isLoadingDefault(),
            barcodeItem = barcodeItem
        )
    }

    /**
     * For example, text "123" in format QR_CODE gives "123_QR_CODE". The same text in two formats
     * gives two separate entries.
     */
    public open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return item.textWithExtension + "_" + item.barcodeFormat.name
    }

    private fun isLoadingDefault(): Boolean = barcodeItemMapper != null

    /**
     * Runs mapping again for every entry marked as an error that still holds its barcodeItem. Keys
     * that already have a running job are skipped inside mapDataForBarcodeItem.
     */
    public open suspend fun onRetryErrorClicked() {
        scannedBarcodes.value.filter { formattedData ->
            formattedData.value.isError
        }.values.forEach { formattedData ->
            formattedData.barcodeItem?.let {
                mapDataForBarcodeItem(it)
            }
        }
    }

    /**
     * Acts only when the key is absent, so a duplicate add leaves the existing count and timestamp
     * untouched. The count comes from the action, not from initialCount, and a timestamp is set
     * only when withTimeStamp is true.
     */
    internal open suspend fun addBarcodeItem(barcode: AddBarcode) {
        val barcodeItem = barcode.barcodeItem
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val barcodeData = scannedBarcodes.value[uuid]
        if (barcodeData == null) {
            val newBarcodeData = getNewBarcodeData(barcodeItem)
            val timeStamp: Long? = if (barcode.withTimeStamp) currentSyncTimeMillis() else null
            scannedBarcodes.value = scannedBarcodes.value + (uuid to newBarcodeData.copy(
                count = barcode.count,
                timestamp = timeStamp
            ))
            mapDataForBarcodeItem(barcodeItem)
        }
    }

    public abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    public open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean = false

    /**
     * Starts mapping for one barcode and returns without waiting. Its result reaches the map
     * through an UpdateFormattedData action, followed by onBarcodeDataLoaded, or an error flag
     * followed by onBarcodeDataError.
     */
    public fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val barcodeItemMapper = barcodeInfoMapping?.barcodeItemMapper

        // With no mapper the entry is left as it is and only the loaded hook runs.
        if (barcodeItemMapper == null) {
            viewModelScope.launch {
                onBarcodeDataLoaded(uuid)
            }
            return
        }

        // Stops a second mapping of the same key while one is still running.
        if (barcodeMappingJobs.value.containsKey(uuid)) return
        val job = viewModelScope.launch(dispatcher, start = CoroutineStart.LAZY) {
            try {
                // A cached result skips the timeout, the loading update and the mapper call.
                val barcodeData = barcodeMappedData[uuid]
                    ?: withTimeoutOrNull(timeMillis = mappingTimeout) {
                        // Ensuring that the entire mapping process runs on the specified dispatcher (e.g., IO or Default)
                        withContext(dispatcher) {
                            // Marks the entry as loading and clears any earlier error before the
                            // mapper runs, so a retry shows loading again.
                            scannedBarcodes.value[uuid]?.copy(
                                isLoading = true,
                                isError = false
                            )?.let {
                                // update loading and error state
                                barcodeActions.emit(UpdateFormattedData(uuid, it))
                            }
                            val mappedData = loadData(barcodeItemMapper, barcodeItem.toV2(1))
                            barcodeMappedData[uuid] = mappedData
                            mappedData
                        }
                    } ?: throw IllegalStateException("Mapping timeout")
                // The job entry is removed before the state update, so a later retry for this key
                // is not blocked.
                barcodeMappingJobs.update { it - uuid }
                // If the entry was deleted while mapping ran, nothing is updated, but the cached
                // result stays for a later add.
                val formattedData = scannedBarcodes.value[uuid] ?: return@launch
                barcodeActions.emit(
                    UpdateFormattedData(
                        uuid = uuid,
                        data = formattedData.copy(
                            title = barcodeData.title,
                            subtitle = barcodeData.subtitle,
                            barcodeImage = barcodeData.barcodeImage,
                            isLoading = false,
                            isError = false
                        )
                    )
                )
                onBarcodeDataLoaded(uuid)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: IllegalStateException) {
                // mapping failed or timed out: drop the job and mark the entry as an error
                barcodeMappingJobs.update { it - uuid }
                // An entry deleted meanwhile is not recreated just to show the error.
                val formattedData = scannedBarcodes.value[uuid] ?: return@launch
                barcodeActions.emit(
                    UpdateFormattedData(
                        uuid, formattedData.copy(
                            isLoading = false, isError = true
                        )
                    )
                )
                onBarcodeDataError(uuid)
            }
        }
        // The job is registered under its key so that the guard above and resetMapping can find
        // it.
        barcodeMappingJobs.update { it + (uuid to job) }
        job.start()
    }

    /**
     * Sets the map directly instead of sending ClearAll, so no delete hooks run and mapping jobs
     * and the cache stay as they are.
     */
    public open fun resetDetectedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    /**
     * Cancels running mappers and forgets cached results, so the next mapDataForBarcodeItem call
     * runs the mapper again.
     */
    public fun resetMapping() {
        barcodeMappingJobs.value.entries.forEach { it.value.cancel() }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    /**
     * Disables frame handling first, then enables it again. With a delay of 500 it turns true 500
     * ms later, and with zero or less it turns true at once.
     */
    public fun setInitialScanDelay() {
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay.toLong())
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    /**
     * After the timeout a Failure is emitted even if results came earlier. The launched coroutine
     * is not kept, so it ends only when it finishes or when viewModelScope is cancelled. Zero or
     * less means no auto cancel.
     */
    public fun setUpAutoCancelTimeout() {
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong())
                resultFlow.emit(Result.Failure(error = ScanningError.AutoCancelTimeout))
            }
        }
    }

    /**
     * Hooks for subclasses, called from mapping and from the action collector.
     */
    public open suspend fun onBarcodeDataLoaded(uuid: String) {}

    public open suspend fun onBarcodeDataError(uuid: String) {}
    public open suspend fun onDeleteBarcode(uuid: String) {}
    public open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {}


    /**
     * Sound types other than the two beeps leave the current sound resource unchanged. Enabling
     * the beep and enabling vibration are set independently of the type.
     */
    public fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.bleep_modern)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(io.gallero.sdk.base.R.raw.bleep)
            else -> Unit
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    public abstract val configuration: BarcodeScannerConfiguration

    /**
     * Records the size of each preview frame by copying it with an empty byte array, publishes it
     * on frameSizeFlow and returns false.
     */
    public val screenSizeFrameHandler: FrameHandler = object : FrameHandler {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            val frame = previewFrame.copy(byteArray = byteArrayOf())
            currentFrameSize = frame
            frameSizeFlow.tryEmit(frame)
            return false
        }
    }

    /**
     * The beeper is released before the camera view model clears its own state.
     */
    public override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Returns as soon as playback is launched, without waiting for it to finish. A request made
     * while a beep is still playing is dropped, not queued.
     */
    public suspend fun playBleepSound() {

        if (beepJob?.isActive == true) {
            return
        }

        // Launch a new coroutine and keep a reference to the job
        beepJob = viewModelScope.launch(dispatcher) {

            beeper.playBleepSound()

            // Coroutine finished; remove the job instance to indicate playback is complete
            beepJob = null
        }
    }

    /**
     * Asks the mapper for one item's data and waits for its answer; an error answer ends in
     * IllegalStateException, which mapDataForBarcodeItem turns into the item's error state.
     */
    internal suspend fun loadData(
        mapper: BarcodeItemMapper,
        item: io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
    ): BarcodeMappedData = suspendCancellableCoroutine { continuation ->
        mapper.mapBarcodeItem(item, object : BarcodeMappingResult {
            override fun onResult(barcodeMappedData: BarcodeMappedData) {
                if (continuation.isActive) continuation.resume(barcodeMappedData)
            }

            override fun onError() {
                if (continuation.isActive) continuation.resumeWithException(IllegalStateException("Mapping error"))
            }
        })
    }

    public companion object {
        /**
         * The limit in milliseconds for one mapper call in mapDataForBarcodeItem.
         */
        public const val mappingTimeout: Long = 5000L
    }
}
