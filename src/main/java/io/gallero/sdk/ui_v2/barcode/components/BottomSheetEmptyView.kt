/*
 * Draws the placeholder for a bottom sheet with no items: a centered column with an optional
 * circular icon, title and subtitle, then a start-scanning button. Every piece takes its
 * visibility, colors and text from one SheetContent config. The spacer under each optional piece
 * is emitted only with it, so a hidden piece leaves no gap. Two previews render it with the
 * default MultipleScanningMode sheet content, one with the icon hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The view paints no background of its own, so each preview passes the sheet color through the
 * modifier.
 */
@Preview(
    heightDp = 780,
    widthDp = 360
)
@Composable
private fun BottomSheetEmptyPreview(){
    val sheetContent = MultipleScanningMode().sheetContent
    BottomSheetEmptyView(
        modifier = Modifier
            .background(sheetContent.sheetColor.colorOrPalette()),
        config = sheetContent
    )
}

@Preview(
    heightDp = 780,
    widthDp = 360
)
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
    val sheetContent = MultipleScanningMode().sheetContent
    // Hiding the icon on this preview's config makes the column start at the title, which shows
    // the layout without the icon and its 24 dp spacer.
    sheetContent.placeholderIcon.visible = false
    BottomSheetEmptyView(
        modifier = Modifier
            .background(sheetContent.sheetColor.colorOrPalette()),
        config = sheetContent
    )
}

/**
 * The click handler defaults to a no-op, so the button renders but does nothing unless a caller
 * passes one. The column is padded by 40 dp and its children are centered in both directions.
 */
@Composable
fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    startScanningClick: () -> Unit = {}
) = Column(
    modifier = modifier
        .fillMaxSize()
        .sizeIn(maxWidth = 280.dp)
        .padding(40.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    with(config) {
        // The icon sits on a 100 dp circle whose background color comes separately from
        // placeholderIconBackground, while the icon's tint comes from placeholderIcon.
        if (placeholderIcon.visible) {
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(placeholderIconBackground.colorOrPalette(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = placeholderIcon.color.colorOrPalette()
                )
            }
            // This spacer sits inside the visibility check, so hiding the icon also drops the gap
            // below it.
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The title is cut to one ellipsized line, and its text style gets the title config's
        // shadow through withShadow.
        if (placeholderTitle.visible) {
            Text(
                text = placeholderTitle.textValue(),
                color = placeholderTitle.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.h2.withShadow(placeholderTitle)
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Unlike the title, the subtitle is center-aligned and may wrap to five lines before it is
        // ellipsized.
        if (placeholderSubtitle.visible) {
            Text(
                text = placeholderSubtitle.textValue(),
                color = placeholderSubtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = LocalGalleroTheme.current.typography.body2.withShadow(placeholderSubtitle)
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The button is drawn whatever the placeholder flags say, at 48 dp tall and the column's
        // full width, and its clicks go straight to startScanningClick.
        GalleroButton(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            config = startScanningButton,
            onClick = startScanningClick
        )

        // NavBarSpacer is the last child, below the button.
        NavBarSpacer()
    }
}
