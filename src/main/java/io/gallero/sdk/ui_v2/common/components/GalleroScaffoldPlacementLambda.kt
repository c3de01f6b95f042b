/*
 * Places the scaffold's measured children at offsets that were computed beforehand; the top bar,
 * floating action button and sheet are optional and are skipped when null.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

/**
 * Lambda expression of
 * ```kotlin
 * placementBlock: PlacementScope.() -> Unit
 * ```
 */
private class GalleroScaffoldPlacementLambda(
    private val bodyPlaceable: Placeable,
    private val bodyTopOffset: Int,
    private val topBarPlaceable: Placeable?,
    private val fabPlaceable: Placeable?,
    private val fabOffsetX: Int,
    private val fabOffsetY: Int,
    private val sheetPlaceable: Placeable?,
    private val sheetOffsetX: Int,
    private val sheetOffsetY: Int,
    private val snackbarPlaceable: Placeable,
    private val snackbarOffsetX: Int,
    private val snackbarOffsetY: Int,
) : PlacementScope.() -> Unit {

    override fun invoke(scope: PlacementScope): Unit = scope.run {
        // Placement order sets drawing order, so the body sits below the top bar, which sits below
        // the button, then the sheet, and finally the snackbar on top.
        bodyPlaceable.placeRelative(0, bodyTopOffset)
        // placeRelative mirrors x in right-to-left layouts; the top bar is always placed at the
        // origin.
        topBarPlaceable?.placeRelative(0, 0)
        fabPlaceable?.placeRelative(fabOffsetX, fabOffsetY)
        sheetPlaceable?.placeRelative(sheetOffsetX, sheetOffsetY)
        snackbarPlaceable.placeRelative(snackbarOffsetX, snackbarOffsetY)
    }
}
