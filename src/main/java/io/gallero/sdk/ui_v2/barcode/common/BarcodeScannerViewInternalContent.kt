/*
 * Builds the barcode scanner screen inside a BoxWithConstraints by measuring the available space
 * and resolving the camera permission. It then lays out either the scaffold (top bar, bottom
 * sheet, camera body and use-case dialogs) or the camera permission view. Sizes such as the sheet
 * peek height, finder safe area and paddings come from the constraint size once a solid top bar's
 * height is taken off. Detected frames go from a remembered frame handler into a shared flow that
 * is handed to the body content. The invoke method must run inside composition, since it relies on
 * remember, effects and composition locals.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetState
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the fixed inputs for one scanner screen; invoke is the composable that draws it, called
 * with the constraints of the enclosing box.
 */
class BarcodeScannerViewInternalContent(
    private val enableBackNavigation: Boolean,
    private val configuration: BarcodeScannerConfiguration,
    private val previewMode: Boolean,
    private val viewModel: BaseBarcodeViewModel,
    private val modifier: Modifier,
    private val onBarcodeScannerClosed: (CloseReason) -> Unit,
    private val context: Context,
) {

    @OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(
        scope: BoxWithConstraintsScope,
    ) {
        // Remembered without keys, so the use case and the AR overlay visibility below are read
        // once, on first composition, and stay fixed while this call stays in the composition.
        val buc = remember { configuration.useCase }
        val visible = remember {
            // The when is an expression, so it must cover every use-case type; adding a mode needs
            // a branch here.
            when (buc) {
                is MultipleScanningMode -> buc.arOverlay.visible
                is SingleScanningMode -> buc.arOverlay.visible
                is FindAndPickScanningMode -> buc.arOverlay.visible
            }
        }
        val density = LocalDensity.current
        val coroutineScope = rememberCoroutineScope()
        val state = rememberBottomSheetState(initialValue = BottomSheetValue.Collapsed)
        // Back presses reach this handler only when back navigation is enabled; it receives the
        // sheet state and coroutine scope along with the close callback.
        BackHandler(
            enabled = enableBackNavigation,
            onBack = BottomSheetCloseAction(
                state,
                coroutineScope,
                onBarcodeScannerClosed
            )
        )
        val backgroundColor = configuration.backgroundColor.colorOrPalette()
        // True unless the top bar is both opaque and in SOLID mode. Example: a non-transparent
        // colour with SOLID gives false, so the bar takes its own space and the height below
        // shrinks; a transparent colour or any other mode draws the bar over the content.
        val overlayTopBar =
            !(!configuration.topBar.backgroundColor.isTransparent() && configuration.topBar.mode == TopBarMode.SOLID)

        var maxHeight = scope.maxHeight
        // Every later size calculation uses this reduced height, so the finder safe area, sheet
        // peek and paddings all fit below a solid top bar.
        if (!overlayTopBar) maxHeight -= Constants.Ui.actionBarHeight

        val maxWidth = scope.maxWidth
        val sheetFinderBottomSafeArea =
            calculateFinderBottomSafeArea(
                maxWidth,
                maxHeight,
                buc,
                configuration.viewFinder.visible
            )
        // Starts at 0dp and is handed as a MutableState to the top-bar content and body content;
        // because its value is read during composition below, a write to it recomposes this and
        // moves the content offset.
        val sheetMeasuredHeight = remember { mutableStateOf(0.dp) }
        val sheetPickHeight = calculateSheetPickHeight(
            maxWidth,
            maxHeight,
            configuration
        )

        // In preview mode no permission is requested and the camera is treated as granted.
        val permissionEnabled: Boolean = if (!previewMode) {
            val cameraPermissionState = rememberPermissionState(
                permission = Manifest.permission.CAMERA
            )
            val lambda = BarcodeScannerPermissionGranted(viewModel, cameraPermissionState)
            // Keyed on the grant status, so the effect reruns each time permission is granted or
            // lost and copies the new status into the view model.
            LaunchedEffect(cameraPermissionState.status.isGranted) {
                BarcodeScannerCheckPermission(lambda).invoke(this)
            }
            // Data-class equality matches only a denial with no rationale to show. Inspection mode
            // is excluded so tooling previews never try to launch the request. SideEffect runs
            // after each successful recomposition while this holds, so the request can be issued
            // more than once.
            if (cameraPermissionState.status == PermissionStatus.Denied(shouldShowRationale = false)
                && !LocalInspectionMode.current
            ) {
                SideEffect { cameraPermissionState.launchPermissionRequest() }
            }
            cameraPermissionState.status.isGranted
        } else {
            true
        }
        // Only the granted path builds the scaffold; otherwise the permission view replaces the
        // whole screen.
        if (permissionEnabled) {
            // Restarts whenever the sheet switches between expanded and not expanded, handing the
            // view model and sheet state to the effect.
            LaunchedEffect(state.isExpanded) {
                updateCameraHovered(viewModel, state)
            }
            val sheetScaffoldState = rememberBottomSheetScaffoldState(state = state)
            // An unbounded extra buffer means emitting never suspends, so a slow collector cannot
            // stall frame processing. Remembering keeps one flow for the life of this composition,
            // shared by the frame handler and the body content.
            val barcodesFlow = remember { MutableSharedFlow<BarcodeScanningResult>(extraBufferCapacity = Int.MAX_VALUE) }
            // Remembered so the camera gets the same handler object across recompositions.
            val frameHandler = remember {
                BarcodeDetectorFrameHandler.ResultHandler { result ->
                    forwardBarcodeResult(barcodesFlow, result)
                }
            }
            // Example: a 100dp peek with a 24dp finder safe area gives 124dp; with a measured
            // height of 0dp, bigGap is also 124dp and becomes the content's top offset. The
            // scaffold's own peek height below stays at the value without the safe area.
            val sheetPeekWithSafeArea = sheetPickHeight + sheetFinderBottomSafeArea
            val bigGap = sheetMeasuredHeight.value + sheetPeekWithSafeArea
            val actionBarBottomPadding = getActionBarBottomPadding(
                maxWidth,
                maxHeight,
                buc
            )
            val fabScreenBottomPadding = calculateFabScreenBottomPadding(
                maxWidth,
                maxHeight,
                buc
            )
            val fabGravity = FabPosition.Center
            // Multiple and find-and-pick modes colour the sheet from their own sheet settings;
            // single mode falls back to the palette surface colour.
            val sheetContentColor = when (buc) {
                is MultipleScanningMode -> buc.sheetContent.sheetColor.colorOrPalette()
                is FindAndPickScanningMode -> buc.sheetContent.sheetColor.colorOrPalette()
                else -> configuration.palette.sbColorSurface.colorOrPalette()
            }
            val sheetShape = RoundedCornerShape(
                topStart = Constants.Ui.bottomSheetCornerRadius,
                topEnd = Constants.Ui.bottomSheetCornerRadius
            )
            GalleroScaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                scaffoldState = sheetScaffoldState,
                topBar = { BarcodeScannerTopBar(configuration, onBarcodeScannerClosed) },
                topBarOverlay = overlayTopBar,
                topBarBottomContent = {
                    HintAndActionBarContent(
                        density,
                        maxHeight.value,
                        configuration,
                        sheetMeasuredHeight,
                        viewModel
                    ).Content()
                },
                actionBarGravity = fabGravity,
                actionBarBottomPadding = actionBarBottomPadding,
                contentTopOffset = bigGap,
                globalPadding = fabScreenBottomPadding,
                sheetShape = sheetShape,
                sheetBackgroundColor = sheetContentColor,
                sheetPeekHeight = sheetPickHeight,
                backgroundOverlayColor = backgroundColor,
                sheetContent = {
                    with(BarcodeScannerScaffoldContent(viewModel, buc, coroutineScope, state)) { Content() }
                },
                bodyContent = { padding ->
                    BarcodeScannerViewInternalBoxContent(
                        modifier,
                        visible,
                        context,
                        configuration,
                        sheetFinderBottomSafeArea.value,
                        sheetMeasuredHeight,
                        viewModel,
                        backgroundColor,
                        buc,
                        barcodesFlow,
                        density,
                        previewMode,
                        frameHandler,
                        coroutineScope,
                        state
                    ).invoke(padding)
                },
            )
            // A statement rather than an expression, so a view model of any other type shows no
            // use-case dialogs.
            when (viewModel) {
                is SingleScanningUseCaseViewModel -> {
                    SingleUseCaseDialogs(viewModel = viewModel, configuration = configuration)
                }
                is MultipleScanningUseCaseViewModel -> {
                    MultipleUseCaseDialogs(viewModel = viewModel, configuration = configuration)
                }
                is FindAndPickUseCaseViewModel -> {
                    FindAndPickUseCaseDialogs(viewModel = viewModel, configuration = configuration)
                }
            }
        } else {
            GalleroCameraPermissionView(
                modifier = modifier,
                permissionConfig = configuration.cameraPermission,
                bottomContentPadding = 0.dp,
                onClose = remember(onBarcodeScannerClosed) {
                    BarcodeScannerClosedAction(onBarcodeScannerClosed)
                }
            )
        }
    }

    companion object {

        // Passes successful frame results on to the AR result handler, blocking until it is done
        fun forwardBarcodeResult(
            barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
            result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>,
        ): Boolean {
            // Non-success results skip the handler entirely.
            if (result is FrameHandlerResult.Success<*>) {
                // runBlocking holds the thread that called this handler, so the next result from
                // that thread waits until this one has been passed on.
                runBlocking {
                    emitArResult(barcodesFlow, result)
                }
            }
            // Returns false for every result, successful or not.
            return false
        }
    }
}
