/*
 * Shows a Gallero camera preview in Compose by wrapping a remembered GalleroCameraXView in
 * AndroidView, with an optional Compose overlay, a finder overlay and an AR view layered on top as
 * child views. A null parameter means the setting is left as it is. A non-null value is pushed to
 * the camera through a LaunchedEffect keyed on that value, so it is reapplied only when it
 * changes. Flash, zoom, pinch and focus lock are also applied once inside the camera-open callback
 * through setInitialCameraParams. Picture requests arrive through a shared flow, and results go
 * back through onPictureSnapped. In inspection mode no camera is created; only plain frame layouts
 * and the finder are drawn.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.document.configuration.CapturePhotoQualityPrioritization
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Must be called inside a BoxWithConstraints because its constraints size the finder in inspection
 * mode. onViewCreated and onCameraOpened receive the real camera view and never the
 * inspection-mode layout. onPinchToZoom receives whatever value the camera's pinch listener
 * reports.
 */
@Composable
fun BoxWithConstraintsScope.GalleroComposeCameraView(
    modifier: Modifier = Modifier,
    previewBackgroundColor: Color = Color.Black,

    finderConfiguration: IFinderConfiguration? = null,
    cameraOverlay: (@Composable () -> Unit)? = null,
    cameraArOverlayView: View? = null,

    cameraPreviewEnabled: Boolean? = null,
    takePictureAction: MutableSharedFlow<TakePictureClickAction>? = null,

    captureQualityPrioritization: CapturePhotoQualityPrioritization? = null,

    flashEnabled: Boolean? = null,
    snapAnimationEnabled: Boolean? = null,
    minFocusDistanceLock: Boolean? = null,
    zoomFactor: ZoomCameraValue? = null,
    zoomRange: ZoomRange? = null,
    pinchToZoomEnabled: Boolean? = null,
    touchToFocusEnabled: Boolean? = null,
    orientationLockMode: OrientationLockMode? = null,
    cameraModule: CameraModule? = null,
    cameraPreviewMode: CameraPreviewMode? = null,

    onViewCreated: (GalleroCameraXView) -> Unit = {},
    onCameraOpened: (GalleroCameraXView) -> Unit = {},
    onPinchToZoom: (Float) -> Unit = {},
    onPictureSnapped: (ByteArray, CaptureInfo) -> Unit = { _, _ -> }
) {
    // Turns true inside the camera-open callback and is never set back to false, so the container
    // stays invisible until the first open and then stays shown.
    val cameraOpened = remember { mutableStateOf(false) }

    // Animates the container's alpha from 0 to 1 when cameraOpened flips, so the preview fades in
    // once the camera is open.
    val alpha by animateFloatAsState(
        targetValue = if (cameraOpened.value) 1f else 0f
    )
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // These ids let the update block look up each overlay child and tell whether it is already
    // attached.
    val finderOverlayId = io.gallero.sdk.base.R.id.finder_overlay
    val cameraOverlayViewId = io.gallero.sdk.ui_v2.common.R.id.camera_overlay_view
    val cameraArOverlayViewId = io.gallero.sdk.ui_v2.common.R.id.camera_ar_overlay_view
    val isPreview = LocalInspectionMode.current
    // Largest size the parent allows. In inspection mode it becomes the finder's frame size, so
    // constraints of 1080x2400 give a 1080x2400 finder frame.
    val maxSize = IntSize(constraints.maxWidth, constraints.maxHeight)

    // In layout-editor preview a plain FrameLayout stands in for the camera
    val galleroCameraXView: FrameLayout = remember {
        if (isPreview) {
            FrameLayout(context)
        } else {
            // Built once for this composition slot. The callbacks below capture the parameter
            // values of the first composition, so later changes to flash, zoom, pinch or focus
            // lock reach the camera only through applyGalleroCameraParams.
            GalleroCameraXView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setPinchToZoomListener { onPinchToZoom(it) }
                // On open, the callback shows the view, enables continuous focus and applies the
                // initial settings before telling the caller, so onCameraOpened sees a camera that
                // is already configured.
                setCameraOpenCallback {
                    cameraOpened.value = true
                    continuousFocus()
                    setInitialCameraParams(
                        this,
                        flashEnabled,
                        zoomFactor,
                        pinchToZoomEnabled,
                        minFocusDistanceLock
                    )
                    onCameraOpened(this)
                }
                addPictureCallback(object : PictureCallback() {
                    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                        onPictureSnapped(image, captureInfo)
                    }
                })

                // Binds the camera to the lifecycle owner read at first composition.
                setLifecycleOwner(lifecycleOwner)

                // Called last, so the caller gets a view whose listeners, picture callback and
                // lifecycle owner are already set.
                onViewCreated(this)
            }
        }
    }

    // true starts the preview and false stops it. The effect reruns only when the value changes,
    // and null leaves the preview as it is. In inspection mode the cast fails and nothing happens.
    cameraPreviewEnabled?.let {
        LaunchedEffect(it) {
            (galleroCameraXView as? GalleroCameraXView)?.let { view ->
                if (it) {
                    view.startPreview()
                } else {
                    view.stopPreview()
                }
            }
        }
    }
    // Collects the flow in the effect's coroutine scope, and each emission triggers one
    // takePicture(false). Collection stops when the flow instance changes, the parameter becomes
    // null or the view leaves composition.
    takePictureAction?.let {
        LaunchedEffect(it) {
            (galleroCameraXView as? GalleroCameraXView)?.let { view ->
                it
                    .onEach { view.takePicture(false) }
                    .launchIn(this)
            }
        }
    }
    // Switches the camera module whenever the chosen value changes; toSdk gives the mapping.
    cameraModule?.let {
        LaunchedEffect(it) {
            (galleroCameraXView as? GalleroCameraXView)?.let { view ->
                view.cameraModule = it.toSdk()
            }
        }
    }
    // Preview scaling, fill or fit, is pushed the same way and reapplied only when it changes.
    cameraPreviewMode?.let {
        LaunchedEffect(it) {
            (galleroCameraXView as? GalleroCameraXView)?.let { view ->
                view.previewMode = it.toSdk()
            }
        }
    }
    // One finder instance is kept for this composition. The update block attaches and detaches it
    // rather than recreating it, so its applied styling survives while finderConfiguration goes to
    // null and back.
    val finderOverlayView: FinderOverlayView = remember {
        FinderOverlayView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = finderOverlayId

            // With no camera in inspection mode, the finder gets the parent's maximum size and
            // FILL_IN mode so it can lay out.
            if (isPreview) {
                setCameraParameters(maxSize.width, maxSize.height, io.gallero.sdk.camera.CameraPreviewMode.FILL_IN)
            }
        }
    }

    // Called during this composition, so the effects it creates live and end with this call site.
    applyGalleroCameraParams(
        cameraView = galleroCameraXView,
        flashEnabled = flashEnabled,
        snapAnimationEnabled = snapAnimationEnabled,
        minFocusDistanceLock = minFocusDistanceLock,
        zoomFactor = zoomFactor,
        zoomRange = zoomRange,
        pinchToZoomEnabled = pinchToZoomEnabled,
        touchToFocusEnabled = touchToFocusEnabled,
        orientationLockMode = orientationLockMode,
        previewBackgroundColor = previewBackgroundColor,
        captureQualityPrioritization = captureQualityPrioritization,
    )

    applyFinderConfiguration(
        configuration = finderConfiguration,
        view = finderOverlayView
    )

    // In inspection mode the factory builds a new FrameLayout colored with the background.
    // Otherwise it returns the remembered camera view, so AndroidView keeps the same camera across
    // recompositions.
    AndroidView(
        factory = {
            if (isPreview) {
                FrameLayout(context).apply {
                    setBackgroundColor(previewBackgroundColor.toArgb())
                }
            } else {
                galleroCameraXView
            }
        },
        modifier = modifier
            .fillMaxSize()
            .alpha(alpha),
        update = { frameLayout ->
            frameLayout.requestLayout()

            if (cameraOverlay != null) {
                // findViewById returns null when no child has the id, so initIfNonExist creates
                // and adds the overlay only once. Later updates find the existing overlay and
                // leave it untouched.
                frameLayout
                    .findViewById<ComposeView>(cameraOverlayViewId)
                    .initIfNonExist {
                        ComposeView(context).apply {
                            id = cameraOverlayViewId
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            setContent(cameraOverlay)
                            frameLayout.addView(this)
                        }
                    }
            } else {
                // A null overlay removes the child if it is present, so toggling the parameter
                // detaches the overlay and later builds a new one.
                frameLayout.findViewById<View>(cameraOverlayViewId)?.let {
                    frameLayout.removeView(it)
                }
            }

            if (finderConfiguration != null) {
                // FrameLayout draws children in the order they were added. The first update
                // therefore stacks the Compose overlay, then the finder, then the AR view, and a
                // child that is re-added goes to the top.
                frameLayout
                    .findViewById<FinderOverlayView>(finderOverlayId)
                    .initIfNonExist {
                        finderOverlayView.apply { frameLayout.addView(this) }
                    }
            } else {
                frameLayout.findViewById<FinderOverlayView>(finderOverlayId)?.let {
                    frameLayout.removeView(it)
                }
            }

            if (cameraArOverlayView != null) {
                // The caller's view is given this id and full-size layout params before it is
                // added, which overwrites any id it already had.
                frameLayout
                    .findViewById<View>(cameraArOverlayViewId)
                    .initIfNonExist {
                        cameraArOverlayView.apply {
                            id = cameraArOverlayViewId
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            frameLayout.addView(this)
                        }
                    }
            } else {
                frameLayout.findViewById<View>(cameraArOverlayViewId)?.let {
                    frameLayout.removeView(it)
                }
            }

            if (isPreview) {
                // Refreshes the finder's frame size on every update in inspection mode, so a
                // change in the parent's constraints reaches the finder.
                finderOverlayView.setCameraParameters(maxSize.width, maxSize.height, io.gallero.sdk.camera.CameraPreviewMode.FILL_IN)
            }
        }
    )
}

/**
 * Returns the view found by id, or runs block, which must build, attach and return the view. block
 * runs only when the lookup returned null.
 */
private fun <T : View> T?.initIfNonExist(block: () -> T): T =
    this ?: block()

/**
 * Applies only the non-null settings, in this order, to a camera that has just opened; a null
 * argument keeps the camera's current value. The zoom factor is applied here without looking at
 * applyValue.
 */
private fun setInitialCameraParams(
    galleroCameraXView: GalleroCameraXView,
    flashEnabled: Boolean?,
    zoom: ZoomCameraValue?,
    usePinchToZoom: Boolean?,
    cameraFocusLock: Boolean?
) {
    flashEnabled?.let { galleroCameraXView.useFlash(it) }
    zoom?.let { galleroCameraXView.setPhysicalZoom(it.zoomFactor) }
    usePinchToZoom?.let { galleroCameraXView.usePinchToZoom(it) }
    cameraFocusLock?.let { galleroCameraXView.lockMinFocusDistance(it) }
}


/**
 * Each non-null setting gets its own LaunchedEffect keyed on its value, so it is pushed on first
 * composition and again only when it changes. Switching a setting to null cancels its effect but
 * leaves the camera with the last value. These effects exist only when the view is a
 * GalleroCameraXView.
 */
@Composable
private fun applyGalleroCameraParams(
    cameraView: FrameLayout,

    flashEnabled: Boolean?,
    snapAnimationEnabled: Boolean?,
    minFocusDistanceLock: Boolean?,
    zoomFactor: ZoomCameraValue?,
    zoomRange: ZoomRange?,
    pinchToZoomEnabled: Boolean?,
    touchToFocusEnabled: Boolean?,
    orientationLockMode: OrientationLockMode?,
    previewBackgroundColor: Color?,
    captureQualityPrioritization: CapturePhotoQualityPrioritization?,
) {
    (cameraView as? GalleroCameraXView)?.let { nonNullGalleroCameraView ->
        flashEnabled?.let { nonNullFlashEnabled ->
            LaunchedEffect(nonNullFlashEnabled) {
                nonNullGalleroCameraView.useFlash(nonNullFlashEnabled)
            }
        }
        snapAnimationEnabled?.let { nonNullSnapAnimationEnabled ->
            LaunchedEffect(nonNullSnapAnimationEnabled) {
                nonNullGalleroCameraView.isSnapAnimationEnabled(nonNullSnapAnimationEnabled)
            }
        }
        zoomFactor?.let { nonNullZoomFactor ->
            LaunchedEffect(nonNullZoomFactor) {
                // When applyValue is false, the effect still reruns for a changed ZoomCameraValue
                // but leaves the camera's zoom as it is.
                if (nonNullZoomFactor.applyValue) {
                    nonNullGalleroCameraView.setPhysicalZoom(nonNullZoomFactor.zoomFactor)
                }
            }
        }
        zoomRange?.let { nonNullZoomRange ->
            LaunchedEffect(nonNullZoomRange) {
                nonNullGalleroCameraView.setPhysicalZoomRange(nonNullZoomRange)
            }
        }
        pinchToZoomEnabled?.let { nonNullPinchToZoomEnabled ->
            LaunchedEffect(nonNullPinchToZoomEnabled) {
                nonNullGalleroCameraView.usePinchToZoom(nonNullPinchToZoomEnabled)
            }
        }
        captureQualityPrioritization?.let { nonNullCaptureQualityPrioritization ->
            LaunchedEffect(nonNullCaptureQualityPrioritization) {
                // SPEED and BALANCED both clear the forced maximum snapping quality and size; only
                // QUALITY forces both.
                when (nonNullCaptureQualityPrioritization) {
                    CapturePhotoQualityPrioritization.SPEED,
                    CapturePhotoQualityPrioritization.BALANCED -> {
                        nonNullGalleroCameraView.setForceMaxSnappingQuality(false)
                        nonNullGalleroCameraView.setForceMaxSnappingSize(false)
                    }

                    CapturePhotoQualityPrioritization.QUALITY -> {
                        nonNullGalleroCameraView.setForceMaxSnappingQuality(true)
                        nonNullGalleroCameraView.setForceMaxSnappingSize(true)
                    }

                    else -> {}
                }
            }
        }
        orientationLockMode?.let { nonNullOrientationLockMode ->
            LaunchedEffect(nonNullOrientationLockMode) {
                // Locking calls only the matching lock with true, while NONE calls
                // unlockOrientation instead of passing false.
                when (nonNullOrientationLockMode) {
                    OrientationLockMode.LANDSCAPE -> nonNullGalleroCameraView.lockToLandscape(true)
                    OrientationLockMode.PORTRAIT -> nonNullGalleroCameraView.lockToPortrait(true)
                    OrientationLockMode.NONE -> nonNullGalleroCameraView.unlockOrientation()

                    else -> {}
                }
            }
        }
        minFocusDistanceLock?.let { nonNullMinFocusDistanceLock ->
            LaunchedEffect(nonNullMinFocusDistanceLock) {
                nonNullGalleroCameraView.lockMinFocusDistance(nonNullMinFocusDistanceLock)
            }
        }
        touchToFocusEnabled?.let { nonNullTouchToFocusEnabled ->
            LaunchedEffect(nonNullTouchToFocusEnabled) {
                nonNullGalleroCameraView.autoFocusOnTouch = nonNullTouchToFocusEnabled
            }
        }
    }

    // Sits outside the cast, so the background also applies to the inspection-mode layout; null
    // falls back to black.
    LaunchedEffect(previewBackgroundColor) {
        cameraView.setBackgroundColor((previewBackgroundColor ?: Color.Black).toArgb())
    }
}

/**
 * Pushes a finder configuration into the view whenever the configuration value changes. Only
 * non-null fields are applied, so fields left null keep their earlier setting. Density and layout
 * direction are read during composition and captured by the effect.
 */
@Composable
private fun applyFinderConfiguration(
    configuration: IFinderConfiguration?,
    view: FinderOverlayView
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current

    LaunchedEffect(configuration) {
        configuration?.apply {
            val context = view.context
            strokeColor?.let { view.setStrokeColor(it.toArgb()) }
            overlayColor?.let { view.setOverlayColor(it.toArgb()) }
            // Dp values are converted to whole pixels by truncation: 3.dp at density 2.625 gives
            // 7.875, which becomes 7 px.
            strokeWidth?.let { view.setStrokeWidth(with(density) { it.toPx().toInt() }) }
            cornerRadius?.let { view.setCornerRadius(with(density) { it.toPx().toInt() }) }
            aspectRatio?.let {
                view.setRequiredAspectRatios(
                    listOf(
                        io.gallero.sdk.AspectRatio(
                            it.width,
                            it.height
                        )
                    )
                )
            }
            // Each time the effect runs, the composable is wrapped in a new ComposeView and handed
            // to the finder as a placeholder.
            bottomContent?.let { view.setBottomPlaceholder(ComposeView(context).apply { setContent(it) }) }
            topContent?.let { view.setTopPlaceholder(ComposeView(context).apply { setContent(it) }) }
            finderContent?.let { view.setFinderPlaceholder(ComposeView(context).apply { setContent(it) }) }
            // Left and right insets come from the padding resolved against the layout direction.
            // In a right-to-left layout, a start padding of 16.dp becomes the right inset, which
            // is 32 px at density 2.
            previewInsets?.let {
                val insets = with(density) {
                    androidx.core.graphics.Insets.of(
                        it.calculateLeftPadding(layoutDirection).toPx().toInt(),
                        it.calculateTopPadding().toPx().toInt(),
                        it.calculateRightPadding(layoutDirection).toPx().toInt(),
                        it.calculateBottomPadding().toPx().toInt()
                    )
                }
                view.setFinderInsets(insets)
            }
            safeAreaInsets?.let {
                val insets = with(density) {
                    androidx.core.graphics.Insets.of(
                        it.calculateLeftPadding(layoutDirection).toPx().toInt(),
                        it.calculateTopPadding().toPx().toInt(),
                        it.calculateRightPadding(layoutDirection).toPx().toInt(),
                        it.calculateBottomPadding().toPx().toInt()
                    )
                }
                view.setSafeAreaInsets(insets)
            }
            // Asks the finder to redraw once all setters have run.
            view.invalidate()
        }
    }
}

@Composable
private inline fun <T : View, reified R : View>cast(view: T?, clazz: Class<R>, function: @Composable R.() -> Unit) {
    (view as? R)?.function()
}
private inline fun <T : View, reified R : View>T?.castOrNull(clazz: Class<R>): R? =
    this as? R

/**
 * Maps the UI preview mode one-to-one onto the SDK enum.
 */
fun CameraPreviewMode.toSdk(): io.gallero.sdk.camera.CameraPreviewMode = when (this) {
    CameraPreviewMode.FILL_IN -> io.gallero.sdk.camera.CameraPreviewMode.FILL_IN
    CameraPreviewMode.FIT_IN -> io.gallero.sdk.camera.CameraPreviewMode.FIT_IN
}

/**
 * Both BACK_WIDEST and BACK select the SDK's BACK camera.
 */
fun CameraModule.toSdk(): io.gallero.sdk.camera.CameraModule = when (this) {
    CameraModule.FRONT -> io.gallero.sdk.camera.CameraModule.FRONT
    CameraModule.BACK -> io.gallero.sdk.camera.CameraModule.BACK
    CameraModule.BACK_WIDEST -> io.gallero.sdk.camera.CameraModule.BACK
}
