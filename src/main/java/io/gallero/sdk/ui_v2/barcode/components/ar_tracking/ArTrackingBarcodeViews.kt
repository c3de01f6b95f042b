/*
 * Draws the overlay elements that sit on tracked barcodes in the camera view: a counter badge, an
 * info card with image, title, subtitle and chevron, a shimmering placeholder version of that
 * card, and the find-and-pick counter and state badges. Every badge gets a Path from the caller
 * and uses a layout modifier to shift itself so it lines up with the centre of that path's bounds.
 * Cards pick their selected or deselected styles from a BarcodeItemConfiguration, and all colours
 * go through colorOrPalette. Card and placeholder share the same size constants, so their
 * dimensions stay in step. The private previews at the end render these composables with default
 * scanning-mode configurations, some of them changed first.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.toArgb
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Round 40dp badge showing "x" followed by data.count, placed at the path's centre, which calls
 * onBarcodeItemClicked with barcodeItem when tapped. Background and border come from badge, but
 * the text colour comes from counterBadge.
 */
@Composable
fun ArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    onBarcodeItemClicked: (barcodeItem: BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    data: BarcodeFormattedData,
    counterBadge: BadgeStyle,
) {
    // A border is drawn only when the stroke is wider than zero and its colour is not transparent;
    // otherwise Surface gets a null border.
    val borderStroke = if (badge.background.strokeWidth > 0 && !badge.background.strokeColor.isTransparent()) {
        BorderStroke(badge.background.strokeWidth.dp, badge.background.strokeColor.colorOrPalette())
    } else {
        null
    }
    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                // The path bounds are read on every layout pass, so a path the caller has changed
                // moves the badge without recomposition.
                val pathBounds = path.getBounds()

                // x, y are absolute positions derived from the path's center. offset moves the item.
                val x = pathBounds.center.x - placeable.width / 2
                // STACKED puts the badge's bottom edge 8dp above the path centre, so it floats
                // above the barcode; any other position centres it vertically. At density 2 the
                // badge is 80px tall; with centre y 400, STACKED gives 400 - 80 - 16 = 304 and the
                // other branch gives 400 - 40 = 360.
                val y: Float
                val offset: Float

                if (overlayPosition == BarcodeItemInfoPosition.STACKED) {
                    y = pathBounds.center.y - placeable.height
                    offset = 8.dp.toPx()
                } else {
                    y = pathBounds.center.y
                    offset = (placeable.height / 2).toFloat()
                }

                // The reported size is the badge's own size, so the parent lays it out as an 80px
                // box, and the offset only moves where it is drawn. x and y are offsets from the
                // slot the parent assigns. They match the path only when that slot starts at the
                // path's coordinate origin.
                layout(width = placeable.width, height = placeable.height) {
                    placeable.placeRelative(x.toInt(), (y - offset).toInt())
                }
            }
            .clickable {
                onBarcodeItemClicked(barcodeItem)
            },
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = borderStroke,
    ) {
        // The count is kept to a single line, so long counts cannot push the text past the 40dp
        // circle onto a second line.
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = "x" + data.count,
                color = counterBadge.foregroundColor.colorOrPalette(),
                modifier = Modifier.align(Alignment.Center),
                maxLines = 1,
            )
        }
    }
}

/**
 * Size constants shared by the card and its placeholder. The text column width is worked out from
 * these, so changing one changes how much room the text gets.
 */
private val imageSizeBig = 42.dp
private val imageSizeSmall = 24.dp
private val chevronSize = 24.dp
private val itemPadding = 8.dp
private val spacer = 8.dp


/**
 * Card for one tracked barcode, with an optional image on the left, up to two single-line texts
 * and a chevron, all inside a rounded, bordered row at most 232dp wide. isSelected picks between
 * the selected and deselected sets of title, subtitle and background styles.
 */
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    isSelected: Boolean,
) {
    val subtitleConfig = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val titleConfig = if (isSelected) config.titleSelected else config.titleDeselected

    // Exactly one visible text line gives the 24dp image; two lines or none give 42dp. For
    // example, title visible with subtitle hidden gives true xor false, so 24dp; both hidden gives
    // false, so 42dp.
    val imageSize = remember(subtitleConfig.visible, titleConfig.visible) { if(subtitleConfig.visible xor titleConfig.visible) imageSizeSmall else imageSizeBig }

    // Fill, stroke colour, stroke width and corner radius all come from the same background style,
    // chosen by isSelected.
    val backgroundColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    val rowShapeBackgroundColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val rowShapeBackgroundStrokeWidth = if (isSelected) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp
    val rowShapeCornerRadius = if (isSelected) config.backgroundSelected.cornerRadius.dp else config.backgroundDeselected.cornerRadius.dp
    val rowShape = RoundedCornerShape(rowShapeCornerRadius)

    // The image corners are 2dp tighter than the card corners so they look concentric inside the
    // card. The value is clamped at zero, so a card with corner radius 0 gives -2dp, then 0dp.
    val rowImageShapeCornerRadius = rowShapeCornerRadius - 2.dp
    val rowImageShape = remember(rowImageShapeCornerRadius) { RoundedCornerShape(rowImageShapeCornerRadius.coerceAtLeast(0.dp)) }

    // The 8dp shadow is drawn only when the fill is fully opaque. With clip = false the shadow can
    // spread outside the row.
    val shadowModifier = if (backgroundColor.alpha == 1f) Modifier.shadow(8.dp, rowShape, clip = false) else Modifier

    // Modifier order matters. The shadow, background and border are drawn on the outer shape
    // before the padding, so the 8dp itemPadding insets only the content.
    Row(
        modifier = modifier
            .then(shadowModifier)
            .sizeIn(maxWidth = 232.dp)
            .wrapContentWidth()
            .background(backgroundColor, rowShape)
            .border(rowShapeBackgroundStrokeWidth, rowShapeBackgroundColor, rowShape)
            .clip(rowShape)
            .padding(itemPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (config.imageVisible) {
            //Image Box
            Row(verticalAlignment = Alignment.Top) {
                if (config.imageVisible) {
                    when {
                        // Any non-empty barcodeImage other than the "BARCODE_IMAGE" marker is
                        // handed to Coil as the data for an ImageRequest. A surface-low colour
                        // shows while the image loads.
                        barcodeFormattedData.barcodeImage?.isNotEmpty() == true && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" -> {
                            val uri = barcodeFormattedData.barcodeImage
                            val context = LocalContext.current
                            val imageRequest = ImageRequest.Builder(context)
                                .data(uri)
                                .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                                .build()
                            AsyncImage(
                                model = imageRequest,
                                contentDescription = null,
                                contentScale = ContentScale.Fit,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(rowImageShape),
                            )
                        }

                        // The "BARCODE_IMAGE" marker means the image comes from barcodeImageBitmap
                        // rather than from a loadable source. This branch runs only when that
                        // bitmap is non-null.
                        barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null -> {
                            val image = barcodeFormattedData.barcodeImageBitmap
                            Image(
                                bitmap = image!!.asImageBitmap(),
                                contentDescription = null,
                                contentScale = ContentScale.Fit,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(rowImageShape)
                            )
                        }

                        else -> {
                            // With no usable image, a plain surface-low box of the same size keeps
                            // the layout from shifting.
                            Box(
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(rowImageShape)
                                    .background(paletteColor { sbColorSurfaceLow }, rowImageShape)
                            )
                        }
                    }

                    // The gap between image and text is added only when some text follows, so an
                    // image-only card has no trailing space.
                    if (titleConfig.visible || subtitleConfig.visible) {
                        Spacer(Modifier.width(8.dp))
                    }
                }
            }
        }

        // Item Content Box (title, subtitle)
        val textWidth = 232.dp - (itemPadding * 2) - imageSize // Fill card width minus all paddings and content width
        // The column's maximum width also leaves room for the chevron and one spacer. With the
        // 42dp image: 232 - 16 - 42 = 174, then 174 - 24 - 8 = 142dp. With the 24dp image the
        // limit is 160dp.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.sizeIn(maxWidth = textWidth - chevronSize - spacer)
        ) {

            // Title and subtitle are each cut to one line with an ellipsis, so the card height
            // depends only on how many lines are visible.
            if (titleConfig.visible) {
                Text(
                    modifier = Modifier,
                    text = barcodeFormattedData.title,
                    color = titleConfig.color.colorOrPalette(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(titleConfig)
                )
            }
            // The 4dp gap appears only when both lines show, so a lone subtitle sits flush at the
            // top of the column.
            if (subtitleConfig.visible) {
                if (titleConfig.visible) {
                    Spacer(Modifier.height(4.dp))
                }
                Text(
                    modifier = Modifier,
                    text = barcodeFormattedData.subtitle,
                    color = subtitleConfig.color.colorOrPalette(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(subtitleConfig)
                )
            }
        }

        // Chevron, Optional
        if (titleConfig.visible || subtitleConfig.visible) {
            // The chevron shows whenever any text is visible. It always takes the title colour,
            // even when only the subtitle is shown.
            Icon(
                modifier = Modifier.size(chevronSize),
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = titleConfig.color.colorOrPalette()
            )
        }
    }
}

/**
 * Loading version of ArTrackingBarcodeView. It keeps the same background, border, shadow and
 * image-size rules but swaps the image and texts for shimmer-filled bars. Unlike the real card, it
 * sets no 232dp maximum width.
 */
@Composable
fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    isSelected: Boolean
) {
    val subtitleConfig = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val titleConfig = if (isSelected) config.titleSelected else config.titleDeselected

    val imageSize = remember(subtitleConfig.visible, titleConfig.visible) { if (subtitleConfig.visible xor titleConfig.visible) imageSizeSmall else imageSizeBig }
    // The title bar is 22dp tall when the active subtitle style is visible and 24dp otherwise.
    // This follows the subtitle style chosen by isSelected.
    val titleTextHeight = remember(subtitleConfig.visible) { if (subtitleConfig.visible) 22.dp else 24.dp }

    val backgroundColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    val rowShapeCornerRadius =
        if (isSelected) config.backgroundSelected.cornerRadius.dp else config.backgroundDeselected.cornerRadius.dp
    val rowShape = remember(rowShapeCornerRadius) { RoundedCornerShape(rowShapeCornerRadius) }
    val rowShapeBackgroundColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val rowShapeBackgroundStrokeWidth = if (isSelected) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp

    // This clamped radius shapes every placeholder bar, not only the image block, so all bars
    // share the card's corner style.
    val rowImageShapeCornerRadius =
        (if (isSelected) config.backgroundSelected.cornerRadius.dp - 2.dp else config.backgroundDeselected.cornerRadius.dp - 2.dp).coerceAtLeast(0.dp)
    // ShimmerAnimation supplies one brush, and every bar in the row is painted with it, so they
    // shimmer together.
    ShimmerAnimation(shimmerColor = paletteColor { sbColorSurfaceHigh }) { brush ->
        Row(
            modifier = modifier
                .then(if (backgroundColor.alpha == 1f) Modifier.shadow(8.dp, rowShape, clip = false) else Modifier)
                .background(backgroundColor, rowShape)
                .border(rowShapeBackgroundStrokeWidth, rowShapeBackgroundColor, rowShape)
                .clip(rowShape)
                .padding(itemPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (config.imageVisible) {
                //Image Box
                Row(verticalAlignment = Alignment.Top) {
                    // The placeholder image uses the same 24dp or 42dp rule as the real card, so
                    // the card keeps its size when real content replaces it.
                    PlaceholderObject(Modifier.size(imageSize), brush, rowImageShapeCornerRadius)

                    if (subtitleConfig.visible || titleConfig.visible) {
                        Spacer(Modifier.width(8.dp))
                    }
                }
            }

            // Item Content Box (title, subtitle)
            Column(verticalArrangement = Arrangement.Top) {

                if (titleConfig.visible) {
                    // The title bar has a fixed 160dp width, and its height follows
                    // titleTextHeight.
                    PlaceholderObject(Modifier.height(titleTextHeight).width(160.dp), brush, rowImageShapeCornerRadius)
                }
                if (subtitleConfig.visible) {
                    if (titleConfig.visible) {
                        Spacer(Modifier.height(4.dp))
                    }
                    // The subtitle bar is a fixed 16dp by 60dp, narrower than the title bar so it
                    // reads as a second line.
                    PlaceholderObject(Modifier.height(16.dp).width(60.dp), brush, rowImageShapeCornerRadius)
                }
            }

            // Chevron, Optional
            if (titleConfig.visible || subtitleConfig.visible) {
                // The real chevron is drawn here rather than a shimmer shape, tinted with the
                // title colour.
                Icon(
                    modifier = Modifier.size(chevronSize),
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    tint = titleConfig.color.colorOrPalette()
                )
            }
        }
    }
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewFull() {

    // Each preview builds a fresh SingleScanningMode, so changes to its configuration do not leak
    // into other previews.
    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    val data = BarcodeFormattedData(uuid = "uid", title = "Title", subtitle = "Subtitle", barcodeImage = "https://images.example/uploads/app-mockup.jpg")

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = data,
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewFullSelected() {

    // This is the same data as the deselected preview; only isSelected changes, so the two
    // previews show the difference between the two style sets.
    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    val data = BarcodeFormattedData(uuid = "uid", title = "Title", subtitle = "Subtitle", barcodeImage = "https://images.example/uploads/app-mockup.jpg")

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = data,
        isSelected = true
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    // This hides only the selected subtitle while the card renders the deselected styles.
    configuration.subtitleSelected.visible = false
    val data = BarcodeFormattedData(uuid = "uid", title = "Title", subtitle = "Subtitle", barcodeImage = "https://images.example/uploads/app-mockup.jpg")

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = data,
        isSelected = false
    )
}


@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewNoImage() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    // With the image hidden, the left image Row is not composed at all, so the text starts right
    // after the card padding.
    configuration.imageVisible = false
    val data = BarcodeFormattedData(uuid = "uid", title = "Title", subtitle = "Subtitle", barcodeImage = "https://images.example/uploads/app-mockup.jpg")

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = data,
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewImageNoText() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    configuration.imageVisible = true
    // A corner radius of 0 shows the clamp in action: the image radius becomes -2dp, clamped to
    // 0dp.
    configuration.backgroundDeselected.cornerRadius = 0.0
    // Hiding every text in both states makes the xor false, so the image is 42dp. No spacer or
    // chevron is drawn, and the text column is empty.
    configuration.titleDeselected.visible = false
    configuration.subtitleDeselected.visible = false
    configuration.titleSelected.visible = false
    configuration.subtitleSelected.visible = false

    val data = BarcodeFormattedData(uuid = "uid", title = "Title", subtitle = "Subtitle", barcodeImage = "https://images.example/uploads/app-mockup.jpg")

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = data,
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {

    // This shows the placeholder with default styles for comparison with the full card preview.
    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration

    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        isSelected = false,
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration

    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        isSelected = true,
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    // This hides only the selected subtitle, so the deselected placeholder keeps its subtitle bar
    // and its 22dp title bar.
    configuration.subtitleSelected.visible = false

    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        isSelected = false,
    )
}


@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    // This shows the placeholder without the image block, so only the text bars and the chevron
    // remain.
    configuration.imageVisible = false

    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        isSelected = false,
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {

    val configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration
    // With every text hidden, this leaves only the 42dp shimmer block and no chevron.
    configuration.imageVisible = true
    configuration.titleDeselected.visible = false
    configuration.subtitleDeselected.visible = false
    configuration.titleSelected.visible = false
    configuration.subtitleSelected.visible = false

    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        isSelected = false,
    )
}

/**
 * One shimmer bar. It clips to the rounded shape and fills that same shape with the brush, so the
 * brush never paints past the rounded corners.
 */
@Composable
private fun PlaceholderObject(
    modifier: Modifier = Modifier,
    brush: Brush,
    cornerRadius: Dp = 4.dp
) {
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier
            .clip(shape)
            .background(brush = brush, shape = shape)
    )
}

/**
 * Find-and-pick progress badge showing "count/expectedCount", for example "5/10", centred on the
 * path. onClicked runs on tap, with a ripple.
 */
@Composable
fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    count: Int,
    expectedCount: Int,
    onClicked: () -> Unit = {}
) {
    // Unlike ArOverlayCounterBadge, only the stroke width decides here, so a transparent stroke
    // colour still yields a BorderStroke.
    val borderStroke = if (badge.background.strokeWidth > 0) {
        BorderStroke(badge.background.strokeWidth.dp, badge.background.strokeColor.colorOrPalette())
    } else {
        null
    }

    // The minimum size grows by the stroke width, so a thicker border does not eat into the space
    // for the text. For example, a 2dp stroke gives a 50dp minimum.
    val fullSize = 48.dp + badge.background.strokeWidth.dp

    // The remembered interaction source keeps the ripple state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // wrapContentSize with only a minimum size lets the circle grow for longer text such as
    // "12/100" instead of clipping it.
    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = fullSize, minHeight =  fullSize)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                // Both axes are centred here, so the badge's midpoint lands on the path centre. An
                // 80px badge at centre (300, 400) is drawn from (260, 360).
                val pathBounds = path.getBounds()

                // x, y are absolute positions that center the item on the path.
                val x = pathBounds.center.x - placeable.width / 2
                val y = pathBounds.center.y - placeable.height / 2

                layout(width = placeable.width, height = placeable.height) {
                    placeable.placeRelative(x.toInt(), y.toInt())
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                enabled = true,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = borderStroke,
    ) {
        // The 2dp padding keeps the text off the circular border when the badge has grown to fit
        // its text.
        Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.Center) {
            Text(
                text = "$count/$expectedCount",
                color = badge.foregroundColor.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle2,
                modifier = Modifier.align(Alignment.Center),
                maxLines = 1,
            )
        }
    }
}

/**
 * Renders the rejected and completed state badges and a partially-scanned counter badge in one
 * column, all given the same path.
 */
@Preview(heightDp = 300, widthDp = 200)
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val model = FindAndPickScanningMode()
    val overlayConfig = model.arOverlay

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top
    ) {
        // Each badge is offset from its own slot in the Column by the same path centre, so the
        // three keep their column order.
        val path = Path()
        path.moveTo(200f, 0f)
        path.moveTo(200f, 220f)
        path.moveTo(200f, 0f)

        FindAndPickArOverlayStateBadge(
            badge = overlayConfig.badge.rejected,
            path = path,
            icon = painterResource(id = io.gallero.sdk.ui_v2.barcode.common.R.drawable.baseline_close_24),
        )
        FindAndPickArOverlayStateBadge(
            badge = overlayConfig.badge.completed,
            path = path,
            icon = painterResource(id = io.gallero.sdk.ui_v2.barcode.common.R.drawable.ic_retry),
        )
        FindAndPickArOverlayCounterBadge(
            badge = overlayConfig.badge.partiallyScanned,
            path = path,
            count = 5,
            expectedCount = 10,
        )
    }
}

/**
 * Fixed 48dp round badge that shows an icon for a find-and-pick state, centred on the path.
 * onClicked runs on tap, with a ripple.
 */
@Composable
fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    onClicked: () -> Unit = {}
) {
    // As in the counter badge, a border is added whenever the stroke width is above zero.
    val borderStroke = if (badge.background.strokeWidth > 0) {
        BorderStroke(badge.background.strokeWidth.dp, badge.background.strokeColor.colorOrPalette())
    } else {
        null
    }

    val interactionSource = remember { MutableInteractionSource() }

    // Unlike the counter badge, the size here is fixed at 48dp and does not grow with the stroke
    // width.
    Surface(
        modifier = Modifier
            .size(48.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                // Centred on both axes the same way as the counter badge, so state and counter
                // badges on the same path share a midpoint.
                val pathBounds = path.getBounds()

                // x, y are absolute positions that center the item on the path.
                val x = pathBounds.center.x - placeable.width / 2
                val y = pathBounds.center.y - placeable.height / 2

                layout(width = placeable.width, height = placeable.height) {
                    placeable.placeRelative(x.toInt(), y.toInt())
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                enabled = true,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = borderStroke
    ) {
        // The icon is centred in the circle and drawn at the Icon composable's default size.
        Box(contentAlignment = Alignment.Center) {
            Icon(
                painter = icon,
                contentDescription = ""
            )

        }
    }
}
