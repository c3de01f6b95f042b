/*
 * The barcode screen's scaffold: a body (the camera), an optional top bar drawn over it or above
 * it, the hint and action bar floating above the sheet, and a bottom sheet that rests at its peek
 * height and can be dragged or animated up to full height (BottomSheetState). While the sheet is
 * up, the body is covered by the overlay colour.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Space between the floating action content and the sheet. */
val fabSpacing: Dp = 16.dp

/** Extra space kept under the floating action content while the sheet is collapsed. */
val fabAdditionalSpacing: Dp = 8.dp

/** Height of the navigation bar inset of the window the composition is shown in. */
@ReadOnlyComposable
@Composable
fun navigationBarHeight(): Dp {
    // ViewCompat.getRootWindowInsets returns null while the view is not attached to a window, so
    // the height falls back to 0.dp.
    val insets = ViewCompat.getRootWindowInsets(LocalView.current) ?: return 0.dp
    // The bottom navigation-bar inset comes in pixels and is turned into Dp with the current
    // density. For example, 126 px at density 3 gives 42.dp.
    return with(LocalDensity.current) { insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom.toDp() }
}

/**
 * Collapsed shows only the peek height of the sheet. Expanded puts the sheet's top at the top of
 * the layout. The pixel positions are set by the anchors in GalleroScaffold.
 */
enum class BottomSheetValue { Collapsed, Expanded }

/** Where the bottom sheet rests; [swipeableState] holds its offset from the top of the layout. */
@OptIn(ExperimentalFoundationApi::class)
@Stable
class BottomSheetState(initialValue: BottomSheetValue) {
    /**
     * A slow release settles on the other anchor only after moving more than half the distance
     * between anchors. With anchors 1400 px apart, that is more than 700 px. A release faster than
     * 500 px per second switches anchors regardless of distance.
     */
    val swipeableState = AnchoredDraggableState(
        initialValue = initialValue,
        positionalThreshold = { distance -> distance * 0.5f },
        velocityThreshold = { 500f },
        snapAnimationSpec = tween(),
        decayAnimationSpec = exponentialDecay(),
    )

    /**
     * This reads currentValue, the anchor the state last settled on, not the target of a drag that
     * is still running.
     */
    val isExpanded: Boolean get() = swipeableState.currentValue == BottomSheetValue.Expanded

    val isCollapsed: Boolean get() = swipeableState.currentValue == BottomSheetValue.Collapsed

    /**
     * AnchoredDraggableState.requireOffset throws while the offset is not yet known, that is,
     * before anchors have been set.
     */
    fun requireOffset(): Float = swipeableState.requireOffset()

    /**
     * Both expand and collapse suspend until the move ends, so they must be called from a
     * coroutine.
     */
    suspend fun expand() = animateTo(BottomSheetValue.Expanded)

    suspend fun collapse() = animateTo(BottomSheetValue.Collapsed)

    /**
     * The current anchors are passed back unchanged so that only the target value is recorded.
     */
    private suspend fun animateTo(value: BottomSheetValue) {
        // Before the first layout there are no anchors to move between: the value is only noted.
        if (swipeableState.anchors.size == 0) swipeableState.updateAnchors(swipeableState.anchors, value)
        else swipeableState.animateTo(value)
    }
}

/**
 * Bundles the sheet's state with a SnackbarHostState so that callers can hold both as one object.
 */
@Stable
class BottomSheetScaffoldState(val bottomSheetState: BottomSheetState, val snackbarHostState: SnackbarHostState)

/**
 * The state is remembered without keys, so a different initialValue passed after the first
 * composition is ignored.
 */
@Composable
fun rememberBottomSheetState(initialValue: BottomSheetValue): BottomSheetState =
    remember { BottomSheetState(initialValue) }

/**
 * Keyed on state: passing a different BottomSheetState builds a new wrapper and a new
 * SnackbarHostState.
 */
@Composable
fun rememberBottomSheetScaffoldState(
    state: BottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed),
): BottomSheetScaffoldState = remember(state) { BottomSheetScaffoldState(state, SnackbarHostState()) }

/**
 * The Box children are drawn in order, each over the ones before: body, overlay top bar, floating
 * content, dim layer, then the sheet. So the sheet always stays above the dim layer.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalleroScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState,
    topBar: @Composable () -> Unit = {},
    topBarOverlay: Boolean = false,
    topBarBottomContent: @Composable () -> Unit = {},
    actionBarGravity: FabPosition = FabPosition.Center,
    actionBarBottomPadding: Dp = 0.dp,
    contentTopOffset: Dp = 0.dp,
    globalPadding: Dp = 0.dp,
    sheetShape: Shape,
    sheetBackgroundColor: Color,
    sheetPeekHeight: Dp,
    backgroundOverlayColor: Color,
    sheetContent: @Composable ColumnScope.() -> Unit,
    bodyContent: @Composable (PaddingValues) -> Unit,
) {
    val sheetState = scaffoldState.bottomSheetState
    Column(modifier) {
        // A top bar that is not an overlay takes its own space in the Column, and the box below
        // gets only the remaining height.
        if (!topBarOverlay) topBar()
        // maxHeight here is the height left under a non-overlay top bar. Both anchors and the
        // sheet height are measured from it.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val fullHeightPx = with(density) { maxHeight.toPx() }
            val peekPx = with(density) { sheetPeekHeight.toPx() }
            // Example: maxHeight 800.dp at density 2 is 1600 px, and a peek of 100.dp is 200 px.
            // That puts Collapsed at 1400 and Expanded at 0. If the peek is taller than the box,
            // coerceAtLeast keeps Collapsed at 0.
            val anchors = DraggableAnchors {
                BottomSheetValue.Collapsed at (fullHeightPx - peekPx).coerceAtLeast(0f)
                BottomSheetValue.Expanded at 0f
            }
            // SideEffect runs after every successful composition, so the anchors follow size
            // changes. Passing targetValue keeps the sheet at, or heading to, the anchor it was
            // already aiming for instead of resetting it.
            SideEffect { sheetState.swipeableState.updateAnchors(anchors, sheetState.swipeableState.targetValue) }

            // The body is given bottom padding equal to the peek height so it can keep its content
            // clear of the collapsed sheet. It still fills the whole box.
            bodyContent(PaddingValues(bottom = sheetPeekHeight))
            if (topBarOverlay) Box(Modifier.align(Alignment.TopCenter).fillMaxWidth()) { topBar() }

            // The content passed as topBarBottomContent floats above the peek area plus both extra
            // paddings. Any gravity other than Center puts it at the bottom end.
            Box(
                Modifier
                    .align(if (actionBarGravity == FabPosition.Center) Alignment.BottomCenter else Alignment.BottomEnd)
                    .padding(bottom = sheetPeekHeight + actionBarBottomPadding + globalPadding)
            ) { topBarBottomContent() }

            // The dim layer covers the body and floating content only while currentValue is
            // Expanded.
            if (sheetState.isExpanded) {
                Box(Modifier.fillMaxSize().background(backgroundOverlayColor))
            }
            // A peek height of zero leaves the sheet out of the layout entirely.
            if (sheetPeekHeight > 0.dp) {
                Column(
                    Modifier
                        .offset {
                            // The offset is NaN until the first SideEffect sets the anchors, and
                            // roundToInt throws on NaN. So the first frame places the sheet at the
                            // collapsed position instead. The offset is read in the placement
                            // lambda, so dragging moves the sheet without recomposing.
                            val offset = if (sheetState.swipeableState.offset.isNaN()) fullHeightPx - peekPx
                            else sheetState.swipeableState.offset
                            IntOffset(0, offset.roundToInt())
                        }
                        .anchoredDraggable(sheetState.swipeableState, Orientation.Vertical)
                        .fillMaxWidth()
                        .height(maxHeight)
                        .clip(sheetShape)
                        .background(sheetBackgroundColor),
                    content = sheetContent,
                )
            }
        }
    }
}
