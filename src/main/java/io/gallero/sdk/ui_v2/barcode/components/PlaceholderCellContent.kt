/*
 * Draws the text side of a placeholder list cell as up to three shimmer bars stacked from the top.
 * Each bar appears only when the sheet configuration or the manual count flag calls for it. The
 * caller supplies one brush that fills every bar, so all bars share the same shimmer.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants

internal class PlaceholderCellContent(
    private val endPadding: Dp,
    private val imageSize: Dp,
    private val config: SheetContent,
    private val manualCountChangeEnabled: Boolean
) {
    @Composable
    fun invoke(shimmerBrush: Brush) {
        // The height is fixed to imageSize whichever bars are drawn, so with every flag off the
        // column is still imageSize tall but empty.
        Column(
            modifier = Modifier
                .padding(end = endPadding)
                .height(imageSize)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The title bar spans the full width, and its 4dp spacer is added only together with
            // the title.
            if (config.barcodeItemTitle.visible) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
            if (config.barcodeItemSubtitle.visible) {
                Box(
                    modifier = Modifier
                        .width(57.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )
                // The 6dp gap is added only when a counter bar follows. With all three bars shown,
                // the content totals 16 + 4 + 16 + 6 + 40 = 82dp.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }
            // The counter bar depends only on manualCountChangeEnabled. If the subtitle is hidden,
            // only the title's 4dp gap sits above the counter bar, and with both title and
            // subtitle hidden it starts at the top.
            if (manualCountChangeEnabled) {
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )
            }
        }
    }
}
