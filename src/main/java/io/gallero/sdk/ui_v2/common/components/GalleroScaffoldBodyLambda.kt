/*
 * Computes the padding the scaffold body receives so its content can keep clear of the sheet and
 * the top bar, then calls the body with it. Vertical mode adds bottom padding, horizontal mode
 * adds end padding, and top padding is added when overlayContentWithTopBar is set.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max

/**
 * Lambda expression of
 * ```kotlin
 * @Composable body: (paddingValues: PaddingValues) -> Unit
 * ```
 */
private class GalleroScaffoldBodyLambda(
    private val horizontalMode: Boolean,
    private val sheetPickHeight: Dp,
    private val body: @Composable (PaddingValues) -> Unit,
    private val overlayContentWithTopBar: Boolean,
    private val sheetShape: CornerBasedShape,
    private val sheetPlaceable: Placeable?,
    private val topBarHeight: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val density = LocalDensity.current
        val bodyPaddingBottom = if (horizontalMode) {
            0.dp
        } else {
            // The top-end corner size of the sheet shape is resolved in pixels against the sheet's
            // measured dimensions, using 0 for both when no sheet is placed.
            val bottomSheetCornerOffset = sheetShape.topEnd.toPx(
                Size(
                    sheetPlaceable?.height?.toFloat() ?: 0f,
                    sheetPlaceable?.width?.toFloat() ?: 0f,
                ),
                density
            )
            // Subtracts the corner size from the pick height and clamps the result at 0; for
            // example, a 56 dp pick height with a 16 dp corner gives 40 dp, and a 70 dp corner
            // gives 0.
            max(
                sheetPickHeight - with(density) { bottomSheetCornerOffset.toDp() },
                0.dp
            )
        }

        // In horizontal mode the end padding equals the placed sheet's width in dp, or 0 when
        // there is no sheet.
        val bodyPaddingEnd = if (horizontalMode) {
            sheetPlaceable?.run { with(density) { width.toDp() } } ?: 0.dp
        } else {
            0.dp
        }

        val bodyShouldRespectTopBar = overlayContentWithTopBar
        // Top padding is the top bar height only when overlayContentWithTopBar is true; for
        // example, 168 px at density 3 gives 56 dp.
        val bodyContentTopOffset = if (bodyShouldRespectTopBar) {
            with(density) { topBarHeight.toDp() }
        } else {
            0.dp
        }

        val paddingValues = PaddingValues(
            start = 0.dp,
            top = bodyContentTopOffset,
            end = bodyPaddingEnd,
            bottom = bodyPaddingBottom
        )
        body(paddingValues)
    }
}
