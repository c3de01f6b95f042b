/*
 * Renders rows of a barcode results sheet in Compose: a filled cell with thumbnail, title,
 * subtitle and an optional count, a loading cell with shimmering blocks sized like it, and a
 * minus/count/plus stepper for editing an item's count. The filled cell picks one of three
 * thumbnail sources and, when manual count change is on, embeds the stepper and grows taller.
 * Stepper actions only pass the item's uuid to caller-supplied callbacks and never change the
 * count here, so the caller must update the data and recompose with the new count. Colors come
 * from the sheet configuration or the theme palette, and previews at the end show both cell sizes
 * and the stepper's enable rules.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * A composable function that displays a list cell for a barcode.
 *
 * @param modifier The modifier to be applied to the list cell.
 * @param config The configuration for displaying the sheet content.
 * @param showCounter Flag indicating whether to show the counter for barcode items.
 * @param manualCountChangeEnabled Flag indicating whether manual count change is enabled.
 * @param manualCountChangeColor The color for the manual count change.
 * @param barcodeFormattedData The formatted data for the barcode item.
 * @param onPlusClick Callback invoked when the plus button is clicked.
 * @param onMinusClick Callback invoked when the minus button is clicked.
 * @param onCountClick Callback invoked when the count text is clicked.
 */
@Composable
fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (uuid: String) -> Unit,
    onMinusClick: (uuid: String) -> Unit,
    onCountClick: (uuid: String) -> Unit
) {
    // The minimum heights pair with the image sizes below: 114 minus the 16dp row padding on top
    // and bottom is 82, and 74 minus 32 is 42, so the thumbnail exactly fills the minimum inner
    // height in each mode.
    val cellHeight: Dp = if (manualCountChangeEnabled) 114.dp else 74.dp
    // The larger image in manual mode matches the taller content column, which then also holds the
    // 40dp stepper under the title and subtitle.
    val imageSize = if (manualCountChangeEnabled) 82.dp else 42.dp

    // heightIn sets only a minimum, so a cell can still grow past 74 or 114dp if its content is
    // taller.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = cellHeight),
        color = config.sheetColor.colorOrPalette()
    ) {

        // Top alignment keeps the thumbnail, text column and trailing count pinned to the top edge
        // rather than centered when the cell grows.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // When the image is hidden, the trailing spacer is skipped too, so the text starts
            // right at the 16dp row padding.
            if (config.barcodeItemImageVisible) {
                // Load the barcode image from its source unless the bitmap marker is set
                if (!barcodeFormattedData.barcodeImage.isNullOrEmpty()
                    && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE"
                ) {
                    // Any non-empty string other than the literal marker is handed to Coil as the
                    // request data; while it loads, a ColorDrawable is shown, built from the
                    // palette color converted to an ARGB int because the placeholder must be an
                    // Android Drawable.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                }
                // Display the barcode bitmap if available
                else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                    // Reached only when the string equals the marker and a bitmap is present; the
                    // Android bitmap is wrapped with asImageBitmap for Compose and scaled with Fit
                    // inside the same rounded square.
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                }
                // Display a placeholder rectangle if no image or bitmap is available
                else {
                    // Covers a null or empty image string, and also the marker string with no
                    // bitmap, so the text column keeps the same horizontal offset whatever image
                    // state the item is in.
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { sbColorSurfaceLow },
                                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }
                // Emitted only together with one of the three image branches above.
                Spacer(modifier = Modifier.width(16.dp))
            }

            // weight(1F) gives the column all width left after the thumbnail and the optional
            // count, pushing the count to the right edge and letting long titles ellipsize instead
            // of overlapping it.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1F),
                verticalArrangement = Arrangement.Top
            ) {
                // Display the barcode title
                if (config.barcodeItemTitle.visible) {
                    // Limited to one line with no wrapping, so a long value such as a URL is cut
                    // with an ellipsis and never changes the row height.
                    Text(
                        text = barcodeFormattedData.title,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.body1.withShadow(config.barcodeItemTitle),
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The 4dp gap is emitted only when the title is visible, so a lone subtitle
                    // starts at the top of the column.
                    Spacer(modifier = Modifier.height(4.dp))
                }
                // Display the barcode subtitle
                if (config.barcodeItemSubtitle.visible) {
                    // Same one-line ellipsis rule as the title, but with the smaller caption2
                    // style and the subtitle's own color and shadow settings.
                    Text(
                        text = barcodeFormattedData.subtitle,
                        color = config.barcodeItemSubtitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.caption2.withShadow(config.barcodeItemSubtitle),
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // This flag comes from the caller rather than from config, so the stepper appears
                // only when the caller passes true.
                if (manualCountChangeEnabled) {
                    // Separates the stepper from the text above whether or not the title and
                    // subtitle are shown.
                    Spacer(modifier = Modifier.height(6.dp))
                    // Display the barcode count change controls
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick
                    )
                }
            }

            // The read-only count can be shown together with the stepper; each flag is checked on
            // its own.
            if (showCounter) {
                // Giving the box the image's height and aligning it to the bottom center places
                // the count level with the bottom edge of the thumbnail, 42dp or 82dp down from
                // the top.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 6.dp)
                        .height(imageSize),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Prefixes the count with "x", so count 99 renders as "x99"; it reuses the
                    // title's color and shadow but the subtitle2 text style.
                    Text(
                        text = "x" + barcodeFormattedData.count,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.barcodeItemTitle),
                        maxLines = 1,
                        softWrap = false
                    )
                }
            }
        }
    }
}

/**
 * A composable function that displays a counter section for a barcode item with increment, decrement, and count buttons.
 *
 * @param modifier The modifier to be applied to the counter composable.
 * @param manualCountChangeColor The color to be applied to the increment and decrement buttons.
 * @param manualCountOutlineColor The color to be applied to the border and dividers.
 * @param count  The current count of the barcode item.
 * @param requestedCount (optional) The requested count of the barcode item. In case does not exist (by default equals to [Int.MAX_VALUE]) the buttons are disabled/enabled based on just a count value.
 * @param uuid The unique identifier of the barcode item.
 * @param onPlusClick Callback invoked when the plus button is clicked.
 * @param onMinusClick Callback invoked when the minus button is clicked.
 * @param onCountClick Callback invoked when the count text is clicked.
 */
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    requestedCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (uuid: String) -> Unit,
    onMinusClick: (uuid: String) -> Unit,
    onCountClick: (uuid: String) -> Unit
) {
    // Resolved once and shared by both icon tints, while the count text resolves the same color
    // again itself.
    val manualChangeColor = manualCountChangeColor.colorOrPalette()
    // With no requested count, the stepper never goes below 1; with a target the minimum is 0. For
    // target 5: count 1 gives 1 > 0, enabled, and count 0 gives disabled. Without a target: count
    // 1 gives 1 > 1, disabled, and count 3 gives enabled.
    val isMinusButtonEnabled = if (requestedCount == Int.MAX_VALUE) count > 1 else count > 0
    // For target 5: count 3 gives 3 < 5, enabled, and count 5 gives disabled. With the
    // Int.MAX_VALUE default, plus stays enabled for every count below Int.MAX_VALUE.
    val isPlusButtonEnabled = count < requestedCount

    // IntrinsicSize.Min bounds the row's height by its children's minimum intrinsic height (the
    // 40dp buttons), which lets the dividers and count box below use fillMaxHeight without
    // stretching the row.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(
                1.dp,
                manualCountOutlineColor.colorOrPalette(),
                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // enabled=false blocks the click, and the alpha of 0.3 is the only visual cue of that
        // state because the icon tint stays the same.
        IconButton(
            onClick = { onMinusClick(uuid) },
            enabled = isMinusButtonEnabled,
            modifier = Modifier
                .size(40.dp)
                .alpha(alpha = if (isMinusButtonEnabled) 1.0f else 0.3f)

        ) {
            // Uses a drawable resource for the minus icon, while the plus icon below comes from
            // the built-in Material icon set.
            Icon(
                painter = painterResource(R.drawable.baseline_remove_24),
                contentDescription = null,
                tint = manualChangeColor,
            )
        }
        // A 1dp vertical line in the outline color; fillMaxHeight takes the intrinsic row height
        // set above.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )

        // The count box is always clickable, even when both buttons are disabled. defaultMinSize
        // keeps it at least as large as a 40dp button, and it widens for counts with more digits.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .defaultMinSize(40.dp, 40.dp)
                .clickable { onCountClick(uuid) },
            contentAlignment = Alignment.Center
        ) {
            // The 8dp horizontal padding keeps multi-digit counts off the dividers; one line with
            // no wrapping means large counts widen the box instead of breaking.
            Text(
                text = count.toString(),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = manualCountChangeColor.colorOrPalette(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                softWrap = false,
                style = LocalGalleroTheme.current.typography.subtitle1
            )
        }

        // Mirrors the first divider so the count box is framed on both sides.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // Disabled only when count is not less than requestedCount; it uses the same 0.3 alpha cue
        // as the minus button.
        IconButton(
            onClick = { onPlusClick(uuid) },
            enabled = isPlusButtonEnabled,
            modifier = Modifier
                .size(40.dp)
                .alpha(alpha = if (isPlusButtonEnabled) 1.0f else 0.3f)
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = manualChangeColor,
            )
        }
    }
}

/**
 * A composable function that displays a placeholder list cell for a barcode.
 *
 * @param modifier The modifier to be applied to the list cell.
 * @param config The configuration for displaying the sheet content.
 * @param manualCountChangeEnabled Flag indicating whether manual count change is enabled.
 */
@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean
) {
    // Same 114/74 minimum heights as BarcodeListCell, so a loading row takes the same space as the
    // filled row that will replace it.
    val height = if (manualCountChangeEnabled) 114.dp else 74.dp
    // Same 82/42 sizes as the real thumbnail, which leaves the 16dp padding on top and bottom
    // within the minimum height.
    val imageSize = if (manualCountChangeEnabled) 82.dp else 42.dp
    // Set to 0dp in manual mode and 40dp otherwise, then passed on to the text shimmer together
    // with imageSize.
    val textWidth = if (manualCountChangeEnabled) 0.dp else 40.dp

    // Uses the sheet color so the placeholder blends with the filled cells around it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = height),
        color = config.sheetColor.colorOrPalette()
    ) {
        // Unlike the filled cell, which aligns to the top, this row centers its children
        // vertically.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Follows the same visibility flag as the real thumbnail, so the text shimmer starts
            // at the same offset as the real text.
            if (config.barcodeItemImageVisible) {
                // Each shimmer block gets its own ShimmerAnimation with the same low-surface
                // palette color as the filled cell's image placeholder.
                ShimmerAnimation(shimmerColor = paletteColor { sbColorSurfaceLow }) {
                    PlaceholderShimmerBox(imageSize = imageSize).invoke(it)
                }
                // The same 16dp gap that follows the real thumbnail.
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The text shimmer is always shown, whatever the image flag says.
            ShimmerAnimation(shimmerColor = paletteColor { sbColorSurfaceLow }) {
                // The whole config is passed on along with both sizes and the manual flag.
                PlaceholderCellContent(
                    endPadding = textWidth,
                    imageSize = imageSize,
                    config = config,
                    manualCountChangeEnabled = manualCountChangeEnabled
                ).invoke(it)
            }
        }

    }
}

/**
 * A preview of the barcode list cell counter component.
 *
 * Displays four counter components with the counts 3, 1, 0 and 5
 * and a requested count of 5.
 */
@Composable
@Preview(
    name = "Cell counter",
    showBackground = true
)
/**
 * Every counter here uses target 5, so all four enable cases appear: count 3 with both buttons on,
 * 1 with both on, 0 with minus off, and 5 with plus off.
 */
private fun barcodeListCellCounterPreview() {
    // Requested count shared by all counter components
    val requestedValue = 5

    // The 16dp spacers separate the counters so each border stays distinct.
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // count 3 with target 5: minus and plus both enabled.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            requestedCount = requestedValue,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // count 1 with target 5: minus stays enabled because with a target it only needs count >
        // 0.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            requestedCount = requestedValue,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // count 0 with target 5: minus disabled, plus enabled.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 0,
            requestedCount = requestedValue,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // count 5 with target 5: plus disabled because 5 < 5 is false.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            requestedCount = requestedValue,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )
    }
}

/**
 * A preview of the barcode list cell counter component.
 *
 * Displays three counter components without a requested count,
 * so the default of [Int.MAX_VALUE] applies and decrement stops at count = 1.
 */
@Composable
@Preview(
    name = "Cell counter",
    showBackground = true
)
/**
 * No requestedCount is passed, so each counter uses the Int.MAX_VALUE default and plus stays
 * enabled for all three.
 */
private fun barcodeListCellCounterUnrequestedPreview() {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // count 3: minus enabled because 3 > 1.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // count 1: minus disabled because 1 > 1 is false.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // count 5: no upper limit without a target, so both buttons stay enabled.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            uuid = "uuid-1234",
            onPlusClick = { },
            onMinusClick = { },
            onCountClick = { }
        )
    }
}

/**
 * Preview for barcode list cell component with manual count change support.
 */
@Preview(
    name = "Cell - manual",
    showBackground = true,
    heightDp = 114,
    widthDp = 360
)
/**
 * Preview height 114 matches the manual-mode minimum height, so the cell fills the frame.
 */
@Composable
private fun barcodeListCellManualPreview() {
    // Remembered configuration with manual count change enabled
    val configuration = remember {
        // remember builds the configuration once and keeps the same object across recompositions
        // of the preview.
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                // Only the sheet content's flag is set here; the cell reads its manual mode from
                // the separate argument below.
                sheetContent.manualCountChangeEnabled = true
            }
        }
    }

    // The cast holds because useCase was assigned a MultipleScanningMode in the remembered block.
    // The empty barcodeImage takes the placeholder-box branch, and showCounter true adds "x1"
    // beside the stepper.
    BarcodeListCell(
        config = (configuration.useCase as MultipleScanningMode).sheetContent,
        showCounter = true,
        manualCountChangeEnabled = true,
        manualCountChangeColor = GalleroColor(Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            title = "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            subtitle = "QRCode",
            uuid = " ",
            barcodeImage = "",
            count = 1
        ),
        onPlusClick = { },
        onMinusClick = { },
        onCountClick = { }
    )
}

/**
 * Preview for barcode list cell component without manual count change support.
 */
@Preview(
    name = "Cell - not manual",
    showBackground = true,
    heightDp = 74,
    widthDp = 360
)
/**
 * Preview height 74 matches the compact minimum height.
 */
@Composable
private fun barcodeListCellNotManualPreview() {
    // Remembered configuration with manual count change disabled
    val configuration = remember {
        // Built once through remember, like the manual preview.
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    // count 99 is not rendered here because showCounter is false and the stepper is off; the empty
    // image string again selects the placeholder box.
    BarcodeListCell(
        config = (configuration.useCase as MultipleScanningMode).sheetContent,
        showCounter = false,
        manualCountChangeEnabled = false,
        manualCountChangeColor = GalleroColor(Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            title = "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            subtitle = "QRCode",
            uuid = " ",
            barcodeImage = "",
            count = 99
        ),
        onPlusClick = { },
        onMinusClick = { },
        onCountClick = { }
    )
}

/**
 * Preview for placeholder barcode list cell with manual count change.
 */
@Preview(
    name = "Cell - placeholder manual",
    showBackground = true,
    heightDp = 114,
    widthDp = 360
)
/**
 * Preview height 114 matches the manual-mode placeholder size chosen by the argument passed below.
 */
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    // Built once through remember and read through the same cast as the other previews.
    val configuration = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
                // Hiding the title is a config setting passed to PlaceholderTextShimmer together
                // with the other flags.
                sheetContent.barcodeItemTitle.visible = false
            }
        }
    }

    // Passing true gives the 114dp height, the 82dp image and a textWidth of 0dp.
    PlaceholderBarcodeListCell(
        config = (configuration.useCase as MultipleScanningMode).sheetContent,
        manualCountChangeEnabled = true
    )
}

/**
 * Preview for placeholder barcode list cell without manual count change.
 */
@Preview(
    name = "Cell - placeholder not manual",
    showBackground = true,
    heightDp = 74,
    widthDp = 360
)
/**
 * Preview height 74 matches the compact placeholder size.
 */
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    // Built once through remember with default sheet settings apart from the manual flag.
    val configuration = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    // Passing false gives the 74dp height, the 42dp image and a textWidth of 40dp.
    PlaceholderBarcodeListCell(
        config = (configuration.useCase as MultipleScanningMode).sheetContent,
        manualCountChangeEnabled = false
    )
}
