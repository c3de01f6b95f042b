/*
 * Lays out the barcode scanner screen's main box as a composable that takes padding values. Inside
 * a BoxWithConstraints it measures the box and works out where the view finder sits. It then
 * passes the camera preview, the finder and an optional AR overlay to GalleroComposeCamera. The AR
 * overlay draws results that arrive through the shared barcodesFlow. After the camera, a
 * bottom-sheet toggle button is laid over the bottom centre, but only for multiple or
 * find-and-pick use cases whose sheet mode is BUTTON.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.toFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal class BarcodeScannerViewInternalBoxContent(
    private val modifier: Modifier,
    private val arOverlayEnabled: Boolean,
    private val context: Context,
    private val configuration:  BarcodeScannerConfiguration,
    private val safeArea: Float,
    private val hintHeight: MutableState<Dp>,
    private val viewModel: BaseBarcodeViewModel,
    private val backgroundColor: Color,
    private val useCase: BarcodeUseCase,
    private val barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    private val density: Density,
    private val previewMode: Boolean,
    private val barcodesArResultHandler: BarcodeDetectorFrameHandler.ResultHandler,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(it: PaddingValues) {
        BoxWithConstraints(modifier = modifier) {
            val maxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }
            val maxHeightPx = with(LocalDensity.current) { maxHeight.toPx() }
            // The large shape's top-end corner is resolved against the full box size, so a
            // percent-based corner grows with the box.
            val topEndPx = MaterialTheme.shapes.large.topEnd.toPx(
                Size(maxWidthPx, maxHeightPx), LocalDensity.current
            )
            // The corner goes from pixels back to dp and is kept as a bare number. For example, a
            // 16.dp corner at density 2 is 32 px, which converts back to 16f.
            val topEndDp = with(LocalDensity.current) { topEndPx.toDp() }.value
            val padding = Modifier
                .fillMaxSize()
                .padding(
                    end = it.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = it.calculateBottomPadding(),
                )
            // The AR view is created only when the overlay is enabled. A null value means the
            // camera shows no overlay.
            val arView = if (arOverlayEnabled) ArComposeView(context).apply {
                setContent { BarcodeScannerArContent(viewModel, barcodesFlow, configuration, density).Content() }
            } else null
            // The top offset adds the safe area and the corner size, both in dp. For example, 24 +
            // 16 gives Dp(40). Reading hintHeight.value here means a change in hint height
            // recomposes the finder with the new bottom offset.
            val finder = configuration.viewFinder.toFinder(
                topPadding = Dp(safeArea + topEndDp) + it.calculateTopPadding(),
                bottomPadding = hintHeight.value,
            )
            // The camera gets the padded full-size modifier. Its control handler needs the preview
            // flag and the AR handler to decide how frames are handled.
            GalleroComposeCamera(
                modifier = padding,
                viewModel = viewModel,
                cameraBackgroundColor = backgroundColor,
                finderConfiguration = finder,
                cameraArOverlayView = arView,
                onCameraOpened = BarcodeScannerViewInternalCameraHandler(
                    previewMode = previewMode,
                    viewModel = viewModel,
                    arOverlayEnabled = arOverlayEnabled,
                    barcodesArResultHandler = barcodesArResultHandler,
                ),
            )
            // All three checks must pass. The type checks smart-cast useCase and viewModel, which
            // is what lets the code reach useCase.sheet and viewModel.count below.
            if (useCase is MultipleScanningMode
                && viewModel is MultipleScanningUseCaseViewModel
                && useCase.sheet.mode == SheetMode.BUTTON
            ) {
                // Show bottom sheet toggle button for multiple scanning
                Column(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The count flow is collected as state, so the button's stats recompose each
                    // time the count changes. This branch toggles through
                    // BarcodeScannerViewInternalSheetToggle.
                    BottomSheetToggleButton(
                        modifier = Modifier,
                        config = useCase.sheet.listButton,
                        counter = viewModel.count.collectAsState(),
                        onClick = BarcodeScannerViewInternalSheetToggle(scope, bottomSheetState),
                    )
                    // The spacer sits under the button inside the Column, which lifts the button
                    // above the navigation bar area.
                    NavBarSpacer()
                }
            }
            // Find-and-pick uses BarcodeScannerViewInternalSheetButton as its handler and places
            // the button directly at the bottom centre, with no navigation bar spacer below it.
            if (useCase is FindAndPickScanningMode
                && viewModel is FindAndPickUseCaseViewModel
                && useCase.sheet.mode == SheetMode.BUTTON
            ) {
                // Show bottom sheet button for find and pick scanning
                BottomSheetToggleButton(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    config = useCase.sheet.listButton,
                    counter = viewModel.count.collectAsState(),
                    onClick = BarcodeScannerViewInternalSheetButton(scope, bottomSheetState),
                )
            }
        }
    }

}
