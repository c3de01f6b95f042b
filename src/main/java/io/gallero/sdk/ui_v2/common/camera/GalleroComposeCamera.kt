/*
 * Wraps the Gallero camera view for Compose and shows it only while the view model's screen state
 * is Shown, feeding it values collected from the view model's state flows. handleScreenLifecycle
 * drives that state from the host lifecycle. Resume and first composition set Shown, while pause
 * and leaving composition set Hidden, so the camera is dropped from composition while the screen
 * is in the background. checkPermission runs a caller block keyed on the camera permission grant,
 * and requests the permission when it is denied without a rationale.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlinx.coroutines.CoroutineScope

@Composable
fun BoxWithConstraintsScope.GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModel: GalleroComposeCameraViewModel,
    cameraBackgroundColor: Color = Color.Black,
    finderConfiguration: FinderConfiguration? = null,
    cameraOverlay: (@Composable () -> Unit)? = null,
    cameraArOverlayView: View? = null,
    onPictureSnapped: (ByteArray, CaptureInfo) -> Unit = { _: ByteArray, _: CaptureInfo -> },
    onViewCreated: (GalleroCameraXView) -> Unit = {},
    onCameraOpened: (GalleroCameraXView) -> Unit = {}
) {
    // This is called on every recomposition, but its effects are keyed on a constant. The observer
    // registration and the initial Shown value therefore happen only once each time this
    // composable enters composition.
    viewModel.handleScreenLifecycle()
    val screenState by viewModel.screenState.collectAsState()
    // While Hidden, nothing is emitted, so the camera view is removed from composition. It is
    // built again when the state returns to Shown.
    if (screenState == ScreenState.Shown) {
        val isFlashOn by viewModel.flashEnabled.collectAsState()
        val shouldSnapAnimated by viewModel.snapAnimationEnabled.collectAsState()
        val previewEnabled by viewModel.previewEnabled.collectAsState()
        val minimumFocusDistance by viewModel.minFocusDistanceLock.collectAsState()
        val zoomRange by viewModel.zoomRange.collectAsState()
        val zoomState by viewModel.zoomState.collectAsState()
        val touchToFocusEnabled by viewModel.touchToFocusEnabled.collectAsState()
        val orientationLock by viewModel.orientationLockMode.collectAsState()
        val cameraPreviewMode by viewModel.cameraPreviewMode.collectAsState()
        val cameraModule by viewModel.cameraModule.collectAsState()
        val pinchToZoomEnabled by viewModel.pinchToZoomEnabled.collectAsState()
        // The camera-opened callback first stores the device's supported zoom range in the view
        // model, so the view model holds it before the caller's onCameraOpened runs.
        GalleroComposeCameraView(
            modifier = modifier,
            previewBackgroundColor = cameraBackgroundColor,
            finderConfiguration = finderConfiguration,
            cameraOverlay = cameraOverlay,
            cameraArOverlayView = cameraArOverlayView,
            cameraPreviewEnabled = previewEnabled,
            takePictureAction = viewModel.takePictureAction,
            captureQualityPrioritization = viewModel.captureQualityPrioritization,
            flashEnabled = isFlashOn,
            snapAnimationEnabled = shouldSnapAnimated,
            minFocusDistanceLock = minimumFocusDistance,
            zoomFactor = zoomState,
            zoomRange = zoomRange,
            pinchToZoomEnabled = pinchToZoomEnabled,
            touchToFocusEnabled = touchToFocusEnabled,
            orientationLockMode = orientationLock,
            cameraModule = cameraModule,
            cameraPreviewMode = cameraPreviewMode,
            onViewCreated = onViewCreated,
            onCameraOpened = { cameraView ->
                cameraView.supportedZoomRange?.let { viewModel.supportedZoomRange = it }
                onCameraOpened(cameraView)

            },
            onPinchToZoom = { viewModel.onPinchToZoom(it) },
            onPictureSnapped = onPictureSnapped
        )
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
@NonRestartableComposable
fun checkPermission(
    cameraPermissionState: PermissionState,
    permissionGrantedBlock: (scope: CoroutineScope) -> Unit
) {
    // Because the effect is keyed on the granted flag, the block runs on first composition and
    // again each time the grant changes, receiving the effect's coroutine scope. It also runs
    // while permission is not granted, so the block itself must check the status.
    LaunchedEffect(key1 = cameraPermissionState.status.isGranted, block = permissionGrantedBlock)
    // Denied(false) means denied with shouldShowRationale false. That is the state before any
    // request has been made, and also after the user has refused permanently.
    if (cameraPermissionState.status == PermissionStatus.Denied(false)) {
        // In preview or inspection mode, no permission request is launched.
        if (!LocalInspectionMode.current) {
            // SideEffect launches the request after composition succeeds rather than during it. It
            // repeats on every recomposition while the status stays Denied(false).
            SideEffect {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }
}

@Composable
fun GalleroComposeCameraViewModel.handleScreenLifecycle() {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(key1 = true) {
        val observer =
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    screenState.value = ScreenState.Hidden
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    screenState.value = ScreenState.Shown
                }
            }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // Setting Shown at once lets the camera appear on first composition without waiting for a
    // lifecycle callback.
    LaunchedEffect(key1 = true) {
        screenState.value = ScreenState.Shown
    }
    // On leaving composition the state returns to Hidden, so the camera is not shown by stale
    // state before the next composition sets Shown again.
    DisposableEffect(key1 = true) {
        onDispose {
            screenState.value = ScreenState.Hidden
        }
    }
}
