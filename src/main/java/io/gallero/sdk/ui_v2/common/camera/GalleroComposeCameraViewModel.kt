/*
 * Holds the observable state of a camera screen as flows and turns UI clicks into state changes.
 * Clicks enter through onAction, which emits into actions; the collector started in init sends
 * flash, snap, zoom and camera-switch actions to private handlers and passes every other action to
 * the overridable processAction. Zoom depends on three linked values: zoomRange starts from the
 * configured steps, supportedZoomRange narrows it to what the device reports, and zoomState is
 * clamped into it, while zoom-button taps cycle through the steps. previewEnabled and
 * flashButtonEnabled are derived from the permission, screen and camera state.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.document.configuration.CapturePhotoQualityPrioritization
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.components.CameraModuleClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.ZoomClickAction
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Compose GalleroSDK Camera view Android representation.
 */
public open class GalleroComposeCameraViewModel(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = DEFAULT_ZOOM_STEPS,
    private val defaultZoomFactor: Double = 1.0,
    private val initialFlashEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialPlayFlashOnSnap: Boolean = true,
    private val initialOrientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val flashAvailable: Boolean,
    public val captureQualityPrioritization: CapturePhotoQualityPrioritization =
        CapturePhotoQualityPrioritization.BALANCED,
) : ViewModel() {

    /**
     * Emits whenever a picture should be taken.
     */
    public val takePictureAction: MutableSharedFlow<TakePictureClickAction> = MutableSharedFlow()

    /**
     * Actions flow - triggered by internal screen events.
     */
    public val actions: MutableSharedFlow<UiAction> = MutableSharedFlow()

    /**
     * Whether camera permission has been granted.
     */
    public val permissionEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Screen state. Hidden or shown.
     */
    public val screenState: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState.Hidden)

    /**
     * Camera zoom factor.
     */
    public val zoomState: MutableStateFlow<ZoomCameraValue> =
        MutableStateFlow(ZoomCameraValue(getDefaultZoomValue().toFloat(), true))

    /**
     * Available camera zoom range.
     */
    public val zoomRange: MutableStateFlow<ZoomRange> =
        MutableStateFlow(
            ZoomRange(
                maxOf(0.2f, initialZoomSteps.min().toFloat()),
                minOf(100f, initialZoomSteps.max().toFloat())
            )
        )

    /**
     * The initializer stores initialZoomSteps directly without running the setter below, so the
     * steps are cleaned only when the setter runs or when toggleZoomState reads them.
     */
    private var preferableZoomSteps: List<Double> = initialZoomSteps
        private set(value) {
            // Clamps each step into supportedZoomRange, removes duplicates and sorts, so the first
            // and last entries are the smallest and largest usable steps.
            val cleanedSteps: List<Double> = cleanupZoomSteps(value)

            val finalZoomSteps: List<Double> =
                if (cleanedSteps.isEmpty()) {
                    cleanedSteps
                } else if (cleanedSteps.size == 1) {
                    listOf(cleanedSteps.first(), cleanedSteps.first())
                } else {
                    cleanedSteps
                }

            // The raw list is stored, not the cleaned one; toggleZoomState cleans it again on
            // every tap, so later changes to supportedZoomRange still apply to it.
            field = value

            // The bounds come from the cleaned list, which is sorted, so first and last are its
            // smallest and largest steps.
            if (zoomState.value.zoomFactor < finalZoomSteps.first())
                zoomState.value = ZoomCameraValue(value.first().toFloat(), true)

            if (zoomState.value.zoomFactor > finalZoomSteps.last())
                zoomState.value = ZoomCameraValue(value.last().toFloat(), true)
        }

    /**
     * Starts as the initial zoomRange, so until a device range is assigned, cleanupZoomSteps
     * clamps steps only into the span of the configured steps themselves.
     */
    public var supportedZoomRange: ZoomRange = zoomRange.value
        set(value) {
            // Stored before the clamping below, so cleanupZoomSteps uses the new device range
            // right away.
            field = value

            // newMin and newMax pull the current zoomRange inside the new supported range. With
            // zoomRange 1–5: supported 0.5–10 keeps 1–5; supported 2–4 gives 2–4; a supported
            // range of 6–8, which does not overlap, gives newMin 6 and newMax 6, a range with a
            // single value.
            val newMin =
                maxOf(
                    minOf(zoomRange.value.minZoomRatio, value.maxZoomRatio),
                    value.minZoomRatio
                )

            val newMax =
                minOf(
                    maxOf(zoomRange.value.maxZoomRatio, value.minZoomRatio),
                    value.maxZoomRatio
                )

            zoomRange.value = ZoomRange(newMin, newMax)

            // The current zoom is then clamped into the narrowed range and marked true, like the
            // other updates that do not come from pinching.
            if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio)
                zoomState.value = ZoomCameraValue(zoomRange.value.minZoomRatio, true)

            if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio)
                zoomState.value = ZoomCameraValue(zoomRange.value.maxZoomRatio, true)
        }

    /**
     * Zoom factor to be displayed in camera UI.
     */
    public val zoomFactorUi: StateFlow<Float> =
        zoomState.map { it.zoomFactor }.stateIn(viewModelScope, SharingStarted.Eagerly, 1f)

    /**
     * Indicator for flash/torch state.
     * `true` for enabled flash state.
     * `false` for disabled flash state.
     */
    public val flashEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialFlashEnabled)

    /**
     * Whether focus is locked to the minimum focus distance.
     */
    public val minFocusDistanceLock: MutableStateFlow<Boolean> =
        MutableStateFlow(initialMinFocusDistanceLock)

    /**
     * Ability to manually toggle auto-focus by touching the screen.
     */
    public val touchToFocusEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(initialTouchToFocusEnabled)

    /**
     * Ability to manually control zoom via finger pinching.
     * Be sure to check that your camera supports zooming.
     */
    public val pinchToZoomEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(initialPinchToZoomEnabled)

    /**
     * Flag indicating whether camera should play animation on snap.
     */
    public val snapAnimationEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialPlayFlashOnSnap)

    /**
     * Flash is offered only when the device has it and the front camera is not selected; BACK and
     * BACK_WIDEST both allow it. toggleCameraMode updates this value on every switch.
     */
    public val flashButtonEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(flashAvailable && initialCameraModule != CameraModule.FRONT)

    /** Currently selected camera. */
    public val cameraModule: MutableStateFlow<CameraModule> = MutableStateFlow(initialCameraModule)

    /** Desired device orientation lock mode. */
    public val orientationLockMode: MutableStateFlow<OrientationLockMode> =
        MutableStateFlow(initialOrientationLockMode)

    /** The desired camera preview mode. */
    public val cameraPreviewMode: MutableStateFlow<CameraPreviewMode> =
        MutableStateFlow(initialCameraPreviewMode)

    /**
     * Source of truth for camera preview state. Used by camera view to define whether
     * camera preview should be actually shown or not
     */
    public val previewEnabled: StateFlow<Boolean> =
        combine(permissionEnabled, screenState) { permissionEnabled, screenState ->
            permissionEnabled && screenState == ScreenState.Shown
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Toggle for a "hovered" state of the camera view.
     */
    public val cameraHovered: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Flag indicating whether user guidance hint has been shown or not.
     * `false` by default.
     */
    public var userGuidanceShown: Boolean = false

    /**
     * The collector runs in viewModelScope, so it stops when the ViewModel is cleared. Each action
     * passes through throttleFirst(300L) before it is dispatched.
     */
    init {
        actions
            .throttleFirst(300L)
            .onEach { action ->
                when (action) {
                    // The four built-in click actions are handled here and never reach
                    // processAction, so subclasses see only the other actions.
                    FlashClickAction -> toggleFlashState()
                    TakePictureClickAction -> toggleSnap()
                    ZoomClickAction -> toggleZoomState()
                    CameraModuleClickAction -> toggleCameraMode()
                    else -> processAction(action)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Propagated pinch-to-zoom values from camera.
     *
     * @param zoom: Float - requested zoom factor
     */
    public fun onPinchToZoom(zoom: Float) {
        // Pinch values are stored as given, without clamping to zoomRange, and are the only zoom
        // updates marked false.
        zoomState.value = ZoomCameraValue(zoom, false)
    }

    /**
     * Hook for actions that the built-in dispatch does not handle; the default body ignores them.
     * It runs inside the collector, so a long suspension here delays all later actions.
     */
    public open suspend fun processAction(action: UiAction) {
    }

    /**
     * Propagated when snap button is pressed.
     *
     * @see onAction
     */
    public open suspend fun toggleSnap() {
        // takePictureAction has no replay or buffer, so this suspends until every current
        // collector has received the action, and the action is lost if nothing is collecting.
        takePictureAction.emit(TakePictureClickAction)
    }

    private fun getDefaultZoomValue(): Double {
        // The default factor is clamped into the span of initialZoomSteps: a default of 1.0 with
        // steps [2.0, 5.0] gives 2.0. This is also called while zoomState is constructed, and
        // initialZoomSteps must be non-empty because min and max throw on an empty list.
        return defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())
    }

    /**
     * BACK_WIDEST switches to FRONT, and FRONT always switches to BACK, so once BACK_WIDEST is
     * left, this toggle never returns to it.
     */
    private fun toggleCameraMode() {
        cameraModule.value =
            when (cameraModule.value) {
                CameraModule.BACK -> CameraModule.FRONT
                CameraModule.FRONT -> CameraModule.BACK
                CameraModule.BACK_WIDEST -> CameraModule.FRONT
            }

        when (cameraModule.value) {
            CameraModule.BACK -> flashButtonEnabled.value = flashAvailable
            CameraModule.FRONT -> flashButtonEnabled.value = false
            CameraModule.BACK_WIDEST -> flashButtonEnabled.value = flashAvailable
        }

        // Every switch resets the zoom to the default factor and turns the flash off.
        zoomState.value = ZoomCameraValue(getDefaultZoomValue().toFloat(), true)
        flashEnabled.value = false
    }

    private fun toggleFlashState() {
        flashEnabled.value = !flashEnabled.value
    }

    /**
     * Example with supportedZoomRange 0.5–4: [5.0, 1.0, 2.0, 1.0] becomes [4.0, 1.0, 2.0, 1.0],
     * then [4.0, 1.0, 2.0], then [1.0, 2.0, 4.0]. Values pass through Float because the ZoomRange
     * bounds are Float.
     */
    private fun cleanupZoomSteps(steps: List<Double>): List<Double> {
        return steps
            .map {
                it
                    .toFloat()
                    .coerceIn(supportedZoomRange.minZoomRatio, supportedZoomRange.maxZoomRatio)
                    .toDouble()
            }
            .distinct()
            .sorted()
    }

    private fun toggleZoomState() {
        val currentZoomFactor: Double = zoomState.value.zoomFactor.toDouble()
        val cleanedZoomSteps: List<Double> = cleanupZoomSteps(preferableZoomSteps)

        // Index of the largest step not above the current zoom factor.
        var currentSelectedIndex = 0
        // Example with steps [1.0, 2.0, 5.0]: zoom 1.5 selects index 0 and moves to 2.0; zoom 5.0
        // selects the last index and wraps to 1.0; zoom 0.5 is below every step, leaves the index
        // at 0 and also moves to 2.0.
        cleanedZoomSteps.forEachIndexed { index, stepZoomRatio ->
            if (currentZoomFactor >= stepZoomRatio) currentSelectedIndex = index
        }

        // With a single step, lastIndex is 0, so the zoom stays on that step.
        val nextZoomStepIndex: Int =
            if (currentSelectedIndex < cleanedZoomSteps.lastIndex) currentSelectedIndex + 1 else 0

        zoomState.value = ZoomCameraValue(cleanedZoomSteps[nextZoomStepIndex].toFloat(), true)
    }

    /**
     * Propagates action to [actions].
     *
     * @see UiAction
     */
    public fun onAction(action: UiAction) {
        // Emitting suspends on the unbuffered actions flow, so the emit is launched in
        // viewModelScope to keep this method callable from UI code that does not suspend.
        viewModelScope.launch { actions.emit(action) }
    }

    public companion object {
        /**
         * Used as the default initialZoomSteps, which gives an initial zoomRange of 1–5 and a
         * default zoom of 1.0.
         */
        public val DEFAULT_ZOOM_STEPS: List<Double> = listOf(1.0, 2.0, 5.0)
    }
}
