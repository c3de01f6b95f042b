/*
 * Builds the Compose layers of the barcode scanner screen: AR overlays that draw polygons and
 * badges over detected barcodes, modal dialogs for each use case, the user-guidance hint, and
 * helpers that size paddings and safe areas around the bottom sheet. The AR views hand
 * barcodesFlow and frameFlow to GalleroBarcodesArOverlay, which asks the view model for each
 * item's highlight flag and formatted data and then calls the content and style lambdas built
 * here. The dialog composables collect view model flows as state, so a change to those flows
 * recomposes the dialog. Each composable assumes configuration.useCase is the matching scanning
 * mode and throws when it is not. The sizing helpers derive their result from sheet height, screen
 * height, navigation bar height and the sheet mode of the use case.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.bottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroAlert
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog
import io.gallero.sdk.ui_v2.common.components.fabAdditionalSpacing
import io.gallero.sdk.ui_v2.common.components.fabSpacing
import io.gallero.sdk.ui_v2.common.components.navigationBarHeight
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Preview that renders the confirmation alert of a default FindAndPickScanningMode on a white
 * background, with the preview click handlers attached.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(
        modifier = Modifier.background(Color.White)
    ) {
        GalleroAlert(
            config = FindAndPickScanningMode().confirmationAlertDialog,
            okClick = NoButtonsPreviewAction1,
            cancelClick = NoButtonsPreviewAction2
        )
    }
}

/**
 * Preview of the partial-scan alert from a default FindAndPickScanningMode, drawn the same way as
 * the preview above.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(
        modifier = Modifier.background(Color.White)
    ) {
        GalleroAlert(
            config = FindAndPickScanningMode().partialScannedAlertDialog,
            okClick = OneButtonPreviewAction1,
            cancelClick = OneButtonPreviewAction2
        )
    }
}


/**
 * AR overlay for the single and multiple scanning modes. Polygon colours and sizes are read from
 * the mode's arOverlay and packed into a style lambda. Each barcode can get a counter badge and an
 * info box, and taps go back to the view model.
 */
@Composable
fun DefaultArView(
    barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    frameFlow: MutableSharedFlow<FrameHandler.Frame>,
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerConfiguration,
    density: Density
) {

    // remember has no keys here, so the use case is captured on first composition and a later
    // configuration with another use case is ignored while this composable stays in the tree.
    val useCase = remember { configuration.useCase }
    // Find-and-pick has its own overlay (FindAndPickArView), so reaching this branch throws
    // IllegalStateException during composition.
    val overlay = remember {
        when (useCase) {
            is SingleScanningMode -> useCase.arOverlay
            is MultipleScanningMode -> useCase.arOverlay
            is FindAndPickScanningMode -> throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
        }
    }

    // Colours are resolved on every recomposition, and their values become the keys of the
    // remembered style lambda below.
    val deselectedStrokeColor = overlay.polygon.deselected.strokeColor.colorOrPalette()
    val selectedStrokeColor = overlay.polygon.selected.strokeColor.colorOrPalette()
    val deselectedFillColor = overlay.polygon.deselected.fillColor.colorOrPalette()
    val selectedFillColor = overlay.polygon.selected.fillColor.colorOrPalette()
    val barcodeItemInfoPosition = overlay.barcodeItemInfoPosition

    // The lambda is rebuilt only when density or a resolved colour changes. Corner radii and
    // stroke widths are converted from dp to pixels inside the lambda, so the conversion runs on
    // each call with the captured density. For example, at density 2.0 a strokeWidth of 3 becomes
    // 6 px.
    val style = remember(density, deselectedStrokeColor, selectedStrokeColor, deselectedFillColor, selectedFillColor) {
        { defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem ->
            val visible = overlay.polygon.visible
            // The configured numbers are treated as dp and turned into pixels, because the overlay
            // draws in pixel space.
            val cornerRadiusSelected = with(density) {
                overlay.polygon.selected.cornerRadius.toFloat().dp.toPx()
            }
            val strokeWidthSelected = with(density) {
                overlay.polygon.selected.strokeWidth.toFloat().dp.toPx()
            }
            val cornerRadiusDeselected = with(density) {
                overlay.polygon.deselected.cornerRadius.toFloat().dp.toPx()
            }
            val strokeWidthDeselected = with(density) {
                overlay.polygon.deselected.strokeWidth.toFloat().dp.toPx()
            }
            // Both the selected and the deselected states are always drawn and the mixed state
            // never is, so only the polygon's visible flag can hide the outline.
            defaultStyle.copy(
                drawPolygon = visible,
                useFillHighlighted = true,
                useFill = true,
                strokeHighlightedWidth = strokeWidthSelected,
                cornerHighlightedRadius = cornerRadiusSelected,
                strokeWidth = strokeWidthDeselected,
                cornerRadius = cornerRadiusDeselected,
                strokeColor = deselectedStrokeColor,
                strokeHighlightedColor = selectedStrokeColor,
                fillColor = deselectedFillColor,
                fillHighlightedColor = selectedFillColor,
            )
        }
    }

    // The overlay gets the view model's shouldHighlight and getFormattedData as lambdas, so it
    // asks for them per barcode rather than receiving a snapshot.
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        frameFlow = frameFlow,
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        getData = { barcodeItem -> viewModel.getFormattedData(barcodeItem) },
        view = { rect, barcodeItem, formattedData, highlighted ->
            val showCounter =
                formattedData.count > 0
                    && useCase is MultipleScanningMode && useCase.mode == MultipleBarcodesScanningMode.COUNTING
                    && overlay.counterBadge.visible

            if (showCounter) {
                // The counter badge appears only in COUNTING multiple mode, with the badge enabled
                // and a count above zero. A count of 0, or any single-mode item, shows no badge.
                ArOverlayCounterBadge(
                    overlay.counterBadge,
                    rect,
                    barcodeItemInfoPosition,
                    DefaultArViewItemClick(viewModel),
                    barcodeItem,
                    formattedData,
                    overlay.counterBadge,
                )
            }
            if (barcodeItemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
                // showCounter is passed to overlayLayout so that the info box's placement can take
                // the badge into account. The whole box is clickable and forwards to the view
                // model's item click for that barcode.
                Box(
                    modifier = Modifier
                        .layout(DefaultArViewMeasurePolicy(rect, barcodeItemInfoPosition, showCounter))
                        .clickable(onClick = DefaultArViewBarcodeItemAction(viewModel, barcodeItem))
                ) {
                    // An item that is still loading, or whose mapping failed, gets the placeholder
                    // view instead of the formatted info.
                    if (formattedData.isLoading || formattedData.isError) {
                        ArTrackingBarcodeViewPlaceholder(
                            config = overlay.barcodeItemConfiguration,
                            isSelected = highlighted,
                        )
                    } else {
                        ArTrackingBarcodeView(
                            config = overlay.barcodeItemConfiguration,
                            barcodeFormattedData = formattedData,
                            isSelected = highlighted,
                        )
                    }
                }
            }
        },
        getPolygonStyle = style,
        onClick = viewModel::onArBarcodeItemClick,
    )
}

/**
 * AR overlay for find-and-pick. Each barcode gets one state badge (touch, rejected, completed or a
 * partial counter), and its polygon style is chosen from the item's scanned count, expected count
 * and loading state.
 */
@Composable
fun FindAndPickArView(
    barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    frameFlow: MutableSharedFlow<FrameHandler.Frame>,
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerConfiguration,
    density: Density
) {

    // Any use case other than FindAndPickScanningMode throws IllegalStateException when this first
    // composes. remember without keys keeps the first result.
    val mode = remember {
        when (val useCase = configuration.useCase) {
            is FindAndPickScanningMode -> useCase
            else -> throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
        }
    }
    // The colours and dp-to-pixel sizes below are recomputed on every recomposition and captured
    // by the style lambda passed to the overlay.
    val overlay = remember { mode.arOverlay }
    val rejectedStrokeColor = overlay.polygon.rejected.strokeColor.colorOrPalette()
    val partiallyScannedStrokeColor = overlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val completedStrokeColor = overlay.polygon.completed.strokeColor.colorOrPalette()
    val rejectedFillColor = overlay.polygon.rejected.fillColor.colorOrPalette()
    val partiallyScannedFillColor = overlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val completedFillColor = overlay.polygon.completed.fillColor.colorOrPalette()
    val cornerRadiusRejected = with(density) { overlay.polygon.rejected.cornerRadius.toFloat().dp.toPx() }
    val cornerRadiusPartiallyScanned = with(density) { overlay.polygon.partiallyScanned.cornerRadius.toFloat().dp.toPx() }
    val cornerRadiusCompleted = with(density) { overlay.polygon.completed.cornerRadius.toFloat().dp.toPx() }
    val strokeWidthRejected = with(density) { overlay.polygon.rejected.strokeWidth.toFloat().dp.toPx() }
    val strokeWidthPartiallyScanned = with(density) { overlay.polygon.partiallyScanned.strokeWidth.toFloat().dp.toPx() }
    val strokeWidthCompleted = with(density) { overlay.polygon.completed.strokeWidth.toFloat().dp.toPx() }

    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        frameFlow = frameFlow,
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        getData = { barcodeItem -> viewModel.getFormattedData(barcodeItem) },
        view = { rect, barcodeItem, formattedData, _ ->
            val badge = overlay.badge
            if (formattedData.isLoading) {
                FindAndPickArOverlayStateBadge(
                    badge = badge.partiallyScanned,
                    path = rect,
                    icon = painterResource(id = R.drawable.ic_touch_app),
                    onClicked = FindAndPickArViewClick1(viewModel, barcodeItem)
                )
            } else {
                // A count of zero while not loading means the item is rejected.
                if (formattedData.count == 0) {
                    FindAndPickArOverlayStateBadge(
                        badge = badge.rejected,
                        path = rect,
                        icon = painterResource(id = R.drawable.baseline_close_24),
                        onClicked = FindAndPickArViewClick2(viewModel, barcodeItem)
                    )
                } else {
                    // When the expected count is reached or exceeded the item counts as completed.
                    // For example, count 5 with expectedCount 5, or 6 with 5, shows the check
                    // badge.
                    if (formattedData.count >= formattedData.expectedCount) {
                        FindAndPickArOverlayStateBadge(
                            badge = badge.completed,
                            path = rect,
                            icon = painterResource(id = R.drawable.baseline_check_24),
                            onClicked = FindAndPickArViewClick3(viewModel, barcodeItem)
                        )
                    } else {
                        // The remaining case is 0 < count < expectedCount, for example 2 of 5,
                        // which shows a counter badge with both numbers.
                        FindAndPickArOverlayCounterBadge(
                            badge = badge.partiallyScanned,
                            path = rect,
                            count = formattedData.count,
                            expectedCount = formattedData.expectedCount,
                            onClicked = FindAndPickArViewClick4(viewModel, barcodeItem)
                        )
                    }
                }
            }
        },
        getPolygonStyle = { style, barcodeItem ->
            val formattedData = viewModel.getFormattedData(barcodeItem = barcodeItem)
            val partially = formattedData.count < formattedData.expectedCount
            val shouldDraw = overlay.polygon.visible

            val shouldDrawSelectedOrDeselected = true
            val cornerRadiusSelected = if (partially) cornerRadiusPartiallyScanned else cornerRadiusCompleted
            val cornerRadiusDeselected = if (formattedData.isLoading) cornerRadiusPartiallyScanned else cornerRadiusRejected
            val strokeWidthSelected = if (partially) strokeWidthPartiallyScanned else strokeWidthCompleted
            val strokeWidthDeselected = if (formattedData.isLoading) strokeWidthPartiallyScanned else strokeWidthRejected
            val strokeColorDeselected = if (formattedData.isLoading) partiallyScannedStrokeColor else rejectedStrokeColor
            val strokeColorSelected = if (partially) partiallyScannedStrokeColor else completedStrokeColor
            val fillColorDeselected = if (formattedData.isLoading) partiallyScannedFillColor else rejectedFillColor
            val fillColorSelected = if (partially) partiallyScannedFillColor else completedFillColor

            style
                .copy(
                    drawPolygon = shouldDraw,
                    useFillHighlighted = shouldDrawSelectedOrDeselected,
                    useFill = shouldDrawSelectedOrDeselected,
                    strokeHighlightedWidth = strokeWidthSelected,
                    cornerHighlightedRadius = cornerRadiusSelected,
                    strokeWidth = strokeWidthDeselected,
                    cornerRadius = cornerRadiusDeselected,
                    strokeColor = strokeColorDeselected,
                    strokeHighlightedColor = strokeColorSelected,
                    fillColor = fillColorDeselected,
                    fillHighlightedColor = fillColorSelected,
                )
        },
        onClick = viewModel::onArBarcodeItemClick,
    )
}

/**
 * Single modal that hosts every find-and-pick dialog. Its sheet and overlay colours follow the
 * current dialog state, and AnimatedContent switches content as the state changes.
 */
@Composable
fun FindAndPickUseCaseDialogs(
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerConfiguration
) {
    val dialogState by viewModel.dialog.collectAsState()
    // An unchecked cast: a configuration whose use case is not FindAndPickScanningMode throws
    // ClassCastException here.
    val mode = configuration.useCase as FindAndPickScanningMode

    // Visibility comes from showDialog, separately from dialogState, so the content can keep its
    // last state while the modal hides. Closing it calls onCancelBarcodeCounter.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.Center,
        dialogVisible = viewModel.showDialog.collectAsState().value,
        background = when (dialogState) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> mode.manualCountEditDialog.sheetColor.colorOrPalette()
            is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> mode.partialScannedAlertDialog.sheetColor.colorOrPalette()
            is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> mode.confirmationAlertDialog.sheetColor.colorOrPalette()
            else -> mode.manualCountEditDialog.sheetColor.colorOrPalette()
        },
        scrimColor = when (dialogState) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> mode.manualCountEditDialog.modalOverlayColor.colorOrPalette()
            is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> mode.partialScannedAlertDialog.modalOverlayColor.colorOrPalette()
            is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> mode.confirmationAlertDialog.modalOverlayColor.colorOrPalette()
            else -> mode.manualCountEditDialog.modalOverlayColor.colorOrPalette()
        },
        onDismissClick = viewModel::onCancelBarcodeCounter,
    ) {
        // findAndPickDialogContent builds the content for each target state, and AnimatedContent
        // animates between them when dialogState changes.
        AnimatedContent(
            targetState = dialogState,
            content = { state -> with(FindAndPickUseCaseDialogsContent(configuration, viewModel, mode)) { invoke(state) } }
        )
    }
}


/**
 * Places the user-guidance hint in a top-aligned, horizontally centred column with at least 8dp of
 * space above and below it.
 */
@Composable
fun Hint(
    modifier: Modifier,
    configuration: BarcodeScannerConfiguration
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))

        // Visibility, background and title all come from configuration.userGuidance. With visible
        // false, only the two spacers take up room.
        GalleroCameraHint(
            modifier = Modifier.padding(horizontal = 16.dp).wrapContentSize(),
            visible = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            text = configuration.userGuidance.title,
        )

        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))
    }
}

/**
 * Hosts the two multiple-mode dialogs: a count edit dialog and an error dialog with retry and
 * dismiss. Both are driven by their own visibility flows, and both call onCancelBarcodeCounter on
 * close.
 */
@Composable
internal fun MultipleUseCaseDialogs(
    viewModel: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerConfiguration
) {
    // An unchecked cast that throws ClassCastException unless the use case is
    // MultipleScanningMode.
    val mode = configuration.useCase as MultipleScanningMode

    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.Center,
        dialogVisible = viewModel.showCountEditDialog.collectAsState().value,
        background = mode.manualCountEditDialog.sheetColor.colorOrPalette(),
        scrimColor = mode.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismissClick = viewModel::onCancelBarcodeCounter,
    ) {
        // The content follows countEditDialog, collected separately from the visibility flag
        // above.
        AnimatedContent(
            targetState = viewModel.countEditDialog.collectAsState().value,
            content = { data -> with(MultipleUseCaseDialogsContent(configuration, viewModel)) { invoke(data) } }
        )
    }

    // The error dialog passes no colours, so it uses GalleroModalDialog's defaults and its default
    // content alignment.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        dialogVisible = viewModel.showErrorDialog.collectAsState().value,
        onDismissClick = viewModel::onCancelBarcodeCounter,
    ) {
        BarcodeInfoDialogError(
            config = mode.barcodeInfoMapping,
            retryClick = viewModel::onRetryErrorDialogClicked,
            discardClick = viewModel::onCancelErrorDialogClick
        )
    }
}

/**
 * Hosts the single-scan dialog, whose colours and content follow the view model's uiSteps flow.
 */
@Composable
internal fun SingleUseCaseDialogs(
    viewModel: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerConfiguration,
) {
    val uiStepsState = viewModel.uiSteps.collectAsState()
    // An unchecked cast that throws ClassCastException unless the use case is SingleScanningMode.
    val mode = configuration.useCase as SingleScanningMode

    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        dialogVisible = viewModel.showDialog.collectAsState().value,
        background = when (uiStepsState.value) {
            is SingleScanningStep.LoadingData -> mode.barcodeInfoMapping.sheetColor
            is SingleScanningStep.MappingFailure -> mode.barcodeInfoMapping.sheetColor
            is SingleScanningStep.PresentingResult -> mode.sheetColor
            else -> mode.sheetColor
        }.colorOrPalette(),
        scrimColor = when (uiStepsState.value) {
            is SingleScanningStep.LoadingData -> mode.barcodeInfoMapping.modalOverlayColor
            is SingleScanningStep.MappingFailure -> mode.barcodeInfoMapping.modalOverlayColor
            is SingleScanningStep.PresentingResult -> mode.modalOverlayColor
            else -> mode.modalOverlayColor
        }.colorOrPalette(),
        onDismissClick = {},
    ) {
        AnimatedContent(
            targetState = uiStepsState.value,
            content = { step -> with(SingleUseCaseDialogsContent(mode, configuration, viewModel)) { invoke(step) } }
        )
    }
}

/**
 * Calculates the bottom padding needed for Floating Action Buttons (FABs) on the screen.
 *
 * @return The calculated bottom padding Dp value.
 */
@Composable
internal fun calculateFabScreenBottomPadding(
    sheetHeight: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase,
): Dp {
    // The navigation bar height is read from composition, which is why this helper must run inside
    // a composable.
    val navigationBarHeight = navigationBarHeight()

    return when (useCase) {
        is MultipleScanningMode -> {
            // In BUTTON mode the padding is the toggle button's layout height alone. In
            // COLLAPSED_SHEET mode it is the sheet padding plus the navigation bar.
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    bottomSheetToggleButtonLayoutHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    Constants.Ui.actionBarSheetPadding + navigationBarHeight
                }
            }
        }

        is SingleScanningMode -> {
            // The sheet counts as expanded when it is taller than the screen.
            val isBottomSheetExpanded = sheetHeight > screenHeight
            when {
                isBottomSheetExpanded -> 0.dp
                else -> maxOf(
                    0.dp,
                    minOf(
                        100.dp,
                        screenHeight * 0.1f
                    ) - Constants.Ui.actionBarHeight
                )
            }
        }

        is FindAndPickScanningMode -> {
            // Same padding rule as the multiple mode: BUTTON uses the toggle button's layout
            // height, and COLLAPSED_SHEET uses the sheet padding plus the navigation bar.
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    bottomSheetToggleButtonLayoutHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    Constants.Ui.actionBarSheetPadding + navigationBarHeight
                }
            }
        }
    }
}

/**
 * Calculates the safe area at the bottom of the finder.
 *
 * @return The calculated safe area size in dp.
 */
@ReadOnlyComposable
@Composable
internal fun calculateFinderBottomSafeArea(
    sheetHeight: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase,
    showHint: Boolean,
): Dp {
    val navigationBarHeight = navigationBarHeight()

    // The default height is fab spacing plus the action bar. The branches below either add to it
    // or replace it.
    var baseHeight = fabSpacing + Constants.Ui.actionBarHeight
    val isBottomSheetExpanded = sheetHeight > screenHeight

    if (showHint) {
        when (useCase) {
            is MultipleScanningMode -> {
                when (useCase.sheet.mode) {
                    SheetMode.BUTTON -> {
                        // In BUTTON mode the toggle button's layout height is added to the action
                        // bar. The navigation bar is added after the when, in both sheet modes.
                        baseHeight = fabSpacing + (Constants.Ui.actionBarHeight + bottomSheetToggleButtonLayoutHeight)
                    }

                    SheetMode.COLLAPSED_SHEET -> {}
                }
                baseHeight += navigationBarHeight
            }

            is FindAndPickScanningMode -> {
                when (useCase.sheet.mode) {
                    SheetMode.BUTTON -> {
                        baseHeight = fabSpacing + (Constants.Ui.actionBarHeight + bottomSheetToggleButtonLayoutHeight)
                    }

                    SheetMode.COLLAPSED_SHEET -> {}
                }
                baseHeight += navigationBarHeight
            }

            else -> {
                if (useCase is SingleScanningMode) {
                    // The offset is 10% of the screen capped at 100dp, or 0 when the sheet is
                    // expanded. For example, an 800dp screen with a collapsed sheet gives
                    // navigationBar + fabSpacing + actionBarHeight + 80dp. An expanded sheet gives
                    // navigationBar + actionBarHeight, dropping fabSpacing.
                    val sheetOffset = if (isBottomSheetExpanded) 0.dp else minOf(100.dp, screenHeight * 0.1f)
                    baseHeight = navigationBarHeight + if (isBottomSheetExpanded) {
                        Constants.Ui.actionBarHeight + sheetOffset
                    } else {
                        baseHeight + sheetOffset
                    }
                } else {
                    baseHeight += navigationBarHeight
                }
            }
        }
    } else {
        // Without a hint the result is hintContentSize + fabSpacing + actionBarHeight + 16dp, with
        // no navigation bar term and no dependence on the use case.
        baseHeight = Constants.Ui.hintContentSize + baseHeight + 16.dp
    }

    return baseHeight
}

/**
 * Calculates the height of the sheet when it is picked.
 *
 * @param configuration The configuration properties for the view.
 *
 * @return The calculated sheet height in dp.
 */
@ReadOnlyComposable
@Composable
internal fun calculateSheetPickHeight(
    sheetHeight: Dp,
    screenHeight: Dp,
    configuration: BarcodeScannerConfiguration,
): Dp {
    // Only the collapsed-sheet modes reserve height. BUTTON mode and single mode return 0dp.
    val navigationBarHeight = navigationBarHeight()

    return when (val useCase = configuration.useCase) {
        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> {
                    // The collapsed sheet shows the navigation bar plus a share of the screen.
                    // SMALL is 10% capped at 100dp, and LARGE is 30% capped at 300dp. For example,
                    // on an 800dp screen SMALL gives 80dp and LARGE gives 240dp, and on a 1200dp
                    // screen LARGE is capped at 300dp.
                    navigationBarHeight + when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> {
                            minOf(100.dp, screenHeight * 0.1f)
                        }

                        CollapsedVisibleHeight.LARGE -> {
                            minOf(300.dp, screenHeight * 0.3f)
                        }
                    }
                }
            }
        }

        is SingleScanningMode -> 0.dp
        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> {
                    // Same sizing as the multiple mode: the navigation bar plus 10% of the screen
                    // capped at 100dp for SMALL, or 30% capped at 300dp for LARGE.
                    navigationBarHeight + when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> {
                            minOf(100.dp, screenHeight * 0.1f)
                        }

                        CollapsedVisibleHeight.LARGE -> {
                            minOf(300.dp, screenHeight * 0.3f)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bottom padding for the action bar. The multiple and find-and-pick modes always use fab spacing
 * plus the navigation bar. Single mode uses fabAdditionalSpacing plus the navigation bar while the
 * sheet is collapsed, and only the navigation bar once sheetHeight exceeds screenHeight.
 */
@ReadOnlyComposable
@Composable
internal fun getActionBarBottomPadding(
    sheetHeight: Dp,
    screenHeight: Dp,
    useCase: BarcodeUseCase,
): Dp {
    val navigationBarHeight = navigationBarHeight()

    return when (useCase) {
        is MultipleScanningMode -> fabSpacing + navigationBarHeight
        is SingleScanningMode -> {
            val isBottomSheetExpanded: Boolean = sheetHeight > screenHeight
            (if (isBottomSheetExpanded) 0.dp else fabAdditionalSpacing) + navigationBarHeight
        }

        is FindAndPickScanningMode -> fabSpacing + navigationBarHeight
    }
}
