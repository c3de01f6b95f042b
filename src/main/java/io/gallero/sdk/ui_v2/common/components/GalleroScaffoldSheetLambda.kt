/*
 * Builds the scaffold's sheet as a composable that receives its available size. In horizontal mode
 * it fills that space with a plain elevated Surface. Otherwise it passes a height-fixed,
 * nested-scroll-aware modifier and a pick-height lambda to BottomSheet, together with the
 * scaffold's bottomSheetState. All styling values and the content are captured at construction, so
 * changing any of them needs a new instance.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/**
 * Lambda expression of
 * ```kotlin
 * @Composable sheet: (size: IntSize) -> Unit
 * ```
 */
private class GalleroScaffoldSheetLambda(
    private val horizontalMode: Boolean,
    private val sheetShape: CornerBasedShape,
    private val sheetBackgroundColor: Color,
    private val sheetContentColor: Color,
    private val sheetElevation: Dp,
    private val scaffoldState: BottomSheetScaffoldState,
    private val sheetPickHeight: Dp,
    private val sheetGesturesEnabled: Boolean,
    private val pickHeightPx: Float,
    private val sheetContent: @Composable ColumnScope.() -> Unit,
) : @Composable (size: IntSize) -> Unit {

    @Composable
    override fun invoke(size: IntSize) {
        // Horizontal mode skips the sheet state, nested scrolling and gestures; the content is
        // wrapped in a Column only so that ColumnScope content can run.
        if (horizontalMode) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = sheetShape,
                color = sheetBackgroundColor,
                contentColor = sheetContentColor,
                border = null,
                elevation = sheetElevation,
                content = { Column { sheetContent() } }
            )
        } else {
            val bottomSheetState = scaffoldState.bottomSheetState
            // The sheet height is pinned to size.height converted to dp; for example, 900 px at
            // density 3 gives 300 dp.
            val safeModifier = Modifier
                .height(LocalDensity.current.run { size.height.toDp() })
                .safeContentArea(false, false)
            // The connection is keyed on the swipeable state, so it is rebuilt only when that
            // state object changes, not on every recomposition.
            val nestedScrollConnection = remember(scaffoldState.bottomSheetState.swipeableState) {
                ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
                    scaffoldState.bottomSheetState.swipeableState,
                    Orientation.Vertical,
                )
            }
            // requiredHeightIn ignores the fixed height above, so a size that converts to less
            // than sheetPickHeight, such as 90 dp against 120 dp, is still measured at 120 dp.
            val sheetModifier = safeModifier
                .nestedScroll(connection = nestedScrollConnection)
                .fillMaxWidth()
                .requiredHeightIn(min = sheetPickHeight)

            // The lambda is recreated only when the size or the pixel pick height changes.
            val pickLambda = remember(size, pickHeightPx) {
                GalleroScaffoldSheetPickLambda(size, pickHeightPx)
            }

            BottomSheet(
                bottomSheetState,
                sheetGesturesEnabled,
                pickLambda,
                sheetShape,
                sheetElevation,
                sheetBackgroundColor,
                sheetContentColor,
                sheetModifier,
                sheetContent
            )
        }
    }
}
