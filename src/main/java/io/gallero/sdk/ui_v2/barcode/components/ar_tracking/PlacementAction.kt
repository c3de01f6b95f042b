/*
 * Places a measured child at float offsets truncated by toInt, so 12.9 becomes 12; placeRelative
 * mirrors x in right-to-left layouts.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

internal class PlacementAction(
    private val placeable: Placeable,
    private val x: Float,
    private val y: Float
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            placeable.placeRelative(x.toInt(), y.toInt())
        }
    }
}
