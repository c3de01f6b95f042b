/*
 * Draws a square placeholder, imageSize on each side, as one Compose Box with rounded corners,
 * filled by whatever brush the caller passes in.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

import io.gallero.sdk.ui_v2.common.Constants

internal class PlaceholderShimmerBox(private val imageSize: Dp) {
    @Composable
    fun invoke(brush: Brush) {
        // The clip comes before the background so the brush fill is cut to the rounded corners;
        // with the two swapped, the full square would be painted.
        Box(
            modifier = Modifier
                .size(imageSize)
                .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                .background(brush)
        )
    }
}
