/*
 * Renders a rounded card that shows one scanned barcode's details (image, title, subtitle) with
 * cancel and submit buttons, plus an error variant and a shimmering loading variant. The three
 * public composables differ only in the top and bottom slots they pass to one shared skeleton. The
 * skeleton draws the top slot, then, when allowed, a 1dp divider and a fixed-height button or
 * progress row. Button labels, visibility, colors and divider color come from the single-scan mode
 * or its barcode info mapping, while the data itself is only read, never changed. The file ends
 * with shared sizes and previews.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Result card: the top slot shows the barcode's image and texts from data, and the bottom slot
 * holds the mode's cancel and submit buttons wired to closeClick and submitClick.
 */
@Composable
fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {
    // The same two button configurations decide here whether the bottom zone appears and, inside
    // BottomBarcodeInfo, how each button looks, so hiding both removes the whole zone.
    BarcodeInfoDialogSkeleton(modifier = modifier,
        cancelButton = useCase.cancelButton,
        retryButton = useCase.submitButton,
        topContent = { topModifier ->
            TopBarcodeInfo(topModifier, useCase, data)
        },
        bottomContent = { bottomModifier ->
            BottomBarcodeInfo(bottomModifier, useCase, closeClick, submitClick)
        },
        dividerColor = useCase.dividerColor,
        canHideBottomZone = true
    )
}

/**
 * Error card: texts come from config.errorState, and its cancel and retry buttons call
 * discardClick and retryClick.
 */
@Composable
fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = config.errorState.cancelButton,
        retryButton = config.errorState.retryButton,
        topContent = { topModifier -> ErrorTop(topModifier, config) },
        bottomContent = { bottomModifier ->
            ErrorBottom(bottomModifier, config.errorState, discardClick, retryClick)
        },
        dividerColor = config.dividerColor,
        canHideBottomZone = true
    )
}

/**
 * Loading card: a shimmering placeholder on top and a spinner with an optional message below, with
 * no buttons and no click callbacks.
 */
@Composable
fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode
) {
    // Buttons and divider color are read from useCase.barcodeInfoMapping, while the loading
    // message is read from config. The button settings only feed the skeleton's visibility check,
    // and with canHideBottomZone false that check is bypassed, so the progress row always shows.
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.barcodeInfoMapping.errorState.cancelButton,
        retryButton = useCase.barcodeInfoMapping.errorState.retryButton,
        topContent = { topModifier -> ProgressTop(topModifier) },
        bottomContent = { bottomModifier -> ProgressBottom(bottomModifier, config) },
        dividerColor = useCase.barcodeInfoMapping.dividerColor,
        canHideBottomZone = false
    )
}

/**
 * Shared layout: a clipped column with the top slot, then an optional divider plus bottom slot.
 * Each slot receives a ready-made Modifier and must apply it for the width, height and padding to
 * take effect.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    retryButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
    canHideBottomZone: Boolean = false
) {
    // Clipping the whole column gives the top slot, divider and bottom slot one set of rounded
    // corners.
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top
    ) {
        // The top slot's height is not fixed, so it grows with the image or text; only horizontal
        // fill and the 16dp padding are imposed.
        topContent(Modifier
            .fillMaxWidth()
            .padding(dialogPadding))

        // The bottom zone is dropped only when hiding is allowed and both buttons are invisible.
        // Example: the no-buttons preview has canHide true and both visible flags false, so only
        // the top slot renders; in the one-button preview submit is visible, so the zone shows.
        if (!canHideBottomZone || cancelButton.visible || retryButton.visible) {

            // Bottom zone
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(dividerColor.colorOrPalette()))
            // The bottom row has a fixed 72dp height, so the buttons or spinner are centered
            // vertically inside it.
            bottomContent(Modifier
                .height(bottomZoneHeight)
                .fillMaxWidth()
                .padding(dialogPadding))
        }
    }
}


/**
 * Two buttons share the row equally through weight(1f), separated by an 8dp spacer. An invisible
 * configuration is still passed to GalleroButton, which receives the visible flag along with the
 * rest.
 */
@Composable
private fun BottomBarcodeInfo(modifier: Modifier, mode: SingleScanningMode, closeClick: () -> Unit, submitClick: () -> Unit) {
    // Buttons zone
    Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.cancelButton,
            onClick = closeClick,
        )

        Spacer(Modifier.width(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.submitButton,
            onClick = submitClick,
        )
    }
}


/**
 * Error buttons mirror the result buttons, with discard on the left and retry on the right.
 */
@Composable
private fun ErrorBottom(modifier: Modifier, state: BarcodeItemErrorState, discardClick: () -> Unit, retryClick: () -> Unit) {
    Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.cancelButton,
            onClick = discardClick,
        )

        Spacer(Modifier.width(buttonSpacer))

        // Only the retry button gets an icon, the retry drawable from the resource bundle.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.retryButton,
            iconPainter = painterResource(id = R.drawable.ic_retry),
            onClick = retryClick
        )
    }
}


/**
 * Title and subtitle are centered horizontally and vertically, each drawn only when its visible
 * flag is set, and each is cut with an ellipsis at its line limit.
 */
@Composable
private fun ErrorTop(modifier: Modifier, mapping: BarcodeInfoMapping) {
    Column(modifier, Arrangement.Center, Alignment.CenterHorizontally) {
        if (mapping.errorState.title.visible) {
            val text = mapping.errorState.title.textValue()
            val style = LocalGalleroTheme.current.typography.subtitle2.withShadow(mapping.errorState.title)
            Text(
                text = text,
                color = mapping.errorState.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
                style = style
            )
        }

        // This spacer sits outside both visibility checks, so the 6dp gap stays even when the
        // title or subtitle is hidden.
        Spacer(Modifier.height(titleSubtitleSpacer))

        if (mapping.errorState.subtitle.visible) {
            val text = mapping.errorState.subtitle.textValue()
            val style = LocalGalleroTheme.current.typography.body2.withShadow(mapping.errorState.subtitle)
            Text(
                text = text,
                color = mapping.errorState.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines,
                style = style
            )
        }
    }
}


/**
 * The spinner is centered in the row together with the message that may follow it.
 */
@Composable
private fun ProgressBottom(modifier: Modifier, mapping: BarcodeInfoMapping) {
    Row(modifier, Arrangement.Center, Alignment.CenterVertically) {
        // The spinner always shows and takes its color from the loading message, even when that
        // message is hidden.
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = mapping.loadingMessage.color.colorOrPalette()
        )

        // The 6dp gap is added only with the message, so a hidden message leaves the spinner alone
        // in the center.
        if (mapping.loadingMessage.visible) {
            Spacer(Modifier.width(progressPadding))

            val text = mapping.loadingMessage.textValue()
            val style = LocalGalleroTheme.current.typography.body1.withShadow(mapping.loadingMessage)

            Text(
                text = text,
                color = mapping.loadingMessage.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = style
            )
        }
    }
}

/**
 * The shimmer value from ShimmerAnimation fills every placeholder block. The blocks mimic
 * TopBarcodeInfo's layout: a 70dp image square, then a column of 22 + 4 + 22 + 6 + 16 = 70dp,
 * matching the image height.
 */
@Composable
internal fun ProgressTop(modifier: Modifier) = ShimmerAnimation(paletteColor { sbColorOnSurfaceVariant }) { shimmer ->
    Row(modifier, Arrangement.Start, Alignment.Top) {
        // "Image" placeholder
        Box(
            Modifier
                .size(imageSize)
                .clip(roundedCornersShape)
                .background(shimmer)
        )

        Spacer(Modifier.width(imageMargin))

        // weight(1f) gives the text placeholders all width left after the image and its 16dp
        // margin.
        Column(Modifier.weight(1f), Arrangement.Top) {
            // "Header" text placeholder
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(placeholderHeaderTextHeight)
                    .clip(roundedCornersShape)
                    .background(shimmer)
            )

            Spacer(Modifier.height(placeholderHeaderTextSpacer))

            // "Header" text placeholder
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(placeholderHeaderTextHeight)
                    .clip(roundedCornersShape)
                    .background(shimmer)
            )

            // The same 6dp title-to-subtitle gap as the real texts, so the placeholder and the
            // result card line up.
            Spacer(Modifier.height(titleSubtitleSpacer))

            // "Subtitle" text placeholder
            Box(
                Modifier
                    .fillMaxWidth(0.3f)
                    .height(placeholderTextHeight)
                    .clip(roundedCornersShape)
                    .background(shimmer)
            )
        }
    }
}


/**
 * Left part shows the barcode image when the mode allows it; the right column holds the title and
 * subtitle, each shown only when its configuration is visible.
 */
@Composable
private fun TopBarcodeInfo(modifier: Modifier, mode: SingleScanningMode, data: BarcodeFormattedData) {
    Row(modifier, Arrangement.Start, Alignment.Top) {
        // When the image is hidden, no image or 16dp spacer is drawn, leaving only the 16dp
        // imageMargin before the texts.
        if (mode.barcodeImageVisible) {
            // "BARCODE_IMAGE" marks an image supplied as a bitmap instead of a loadable source
            if (data.barcodeImage.isNullOrEmpty() || data.barcodeImage == "BARCODE_IMAGE") {
                // The marker string alone is not enough; a bitmap must also be present, otherwise
                // the empty outline box is shown.
                if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                    Image(
                        bitmap = data.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(roundedCornersShape),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // Null, empty, or marker-without-bitmap all end here: an outline-colored
                    // rounded square of image size keeps the text column in place.
                    Box(
                        Modifier
                            .size(imageSize)
                            .clip(roundedCornersShape)
                            .background(paletteColor { sbColorOutline }, roundedCornersShape)
                    )
                }
            } else {
                // Any other non-empty barcodeImage is handed to the image loader as its data
                // source. The placeholder drawable is the surface-variant color at 0.9 alpha,
                // shown until loading finishes.
                val context = LocalContext.current
                val request = ImageRequest.Builder(context)
                    .data(data.barcodeImage)
                    .placeholder(
                        ColorDrawable(
                            paletteColor { sbColorOnSurfaceVariant }
                                .copy(alpha = 0.9f).toArgb()
                        )
                    )
                    .build()

                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Fit
                )
            }

            // With the 16dp imageMargin below, the gap between image and text is 16 + 16 = 32dp
            // whenever the image is visible.
            Spacer(Modifier.width(16.dp))
        }

        Spacer(Modifier.width(imageMargin))

        // Title and subtitle come from data as given; the mode only decides visibility, color and
        // text shadow.
        Column(Modifier.weight(1f), Arrangement.Top) {
            if (mode.barcodeTitle.visible) {
                Text(
                    text = data.title,
                    color = mode.barcodeTitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogTitleMaxLines,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(mode.barcodeTitle)
                )
            }

            // The spacer is inside the subtitle check, so a hidden subtitle adds no gap under the
            // title, unlike ErrorTop.
            if (mode.barcodeSubtitle.visible) {
                Spacer(Modifier.height(titleSubtitleSpacer))

                Text(
                    text = data.subtitle,
                    color = mode.barcodeSubtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogSubtitleMaxLines,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(mode.barcodeSubtitle)
                )
            }
        }
    }
}


/**
 * Padding is applied inside both the top and bottom slots. In the bottom zone it takes 32dp of the
 * 72dp height.
 */
private val dialogPadding = 16.dp

/**
 * Shared by the real image, the outline fallback and the shimmer placeholder, so all three occupy
 * the same square.
 */
private val imageSize = 70.dp

private val imageMargin = 16.dp

/**
 * Fixed height of the bottom zone, whether it holds buttons or the progress row.
 */
private val bottomZoneHeight = 72.dp

private val bottomZoneDividerHeight = 1.dp

/**
 * Height of each of the two header placeholder bars in the loading card.
 */
private val placeholderHeaderTextHeight = 22.dp

private val placeholderHeaderTextSpacer = 4.dp

private val placeholderTextHeight = 16.dp

/**
 * Gap used between title and subtitle in all three card variants and in the placeholder column.
 */
private val titleSubtitleSpacer = 6.dp

private val progressSize = 21.dp

private val progressPadding = 6.dp

private val buttonSpacer = 8.dp


// Texts maxLines
private const val dialogTitleMaxLines = 2
/**
 * Subtitles may wrap to five lines before the ellipsis; titles stop at two.
 */
private const val dialogSubtitleMaxLines = 5

/**
 * One shape serves the card clip, the image clip and the placeholder bars, all with the shared
 * default corner radius.
 */
private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * Sample data for the previews only. Its barcodeImage is a remote address, so the preview goes
 * down the async loading branch.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    uuid = "uid",
    title = "Very important barcode",
    subtitle = "Some not very long barcode text",
    barcodeImage = "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    barcodeImageBitmap = null
)

/**
 * Default single-scan mode with the sample data, where button visibility follows the mode's
 * defaults.
 */
@Composable
@Preview
private fun BarcodeInfoDialogPreview() {
    Box(Modifier.background(Color.White)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode(),
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Both buttons hidden, so the skeleton drops the divider and bottom zone and only the top info row
 * remains.
 */
@Composable
@Preview
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(Modifier.background(Color.White)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().also {
                it.submitButton.visible = false
                it.cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Only submit is visible, which is enough to keep the bottom zone.
 */
@Composable
@Preview
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(Modifier.background(Color.White)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().also {
                it.submitButton.visible = true
                it.cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {}
        )
    }
}

/**
 * Error card built from the default scanner configuration. The cast assumes that configuration's
 * use case is single-scan mode.
 */
@Composable
@Preview
private fun BarcodeInfoDialogErrorPreview() {
    Box(Modifier.background(Color.White)) {
        BarcodeInfoDialogError(
            config = (BarcodeScannerConfiguration().useCase as SingleScanningMode).barcodeInfoMapping,
            discardClick = {},
            retryClick = {}
        )
    }
}

/**
 * The mapping comes from the configuration, while the separate default mode supplies the buttons
 * and divider color.
 */
@Composable
@Preview
private fun BarcodeInfoDialogLoadingPreview() {
    Box(Modifier.background(Color.White)) {
        BarcodeInfoDialogLoading(
            config = (BarcodeScannerConfiguration().useCase as SingleScanningMode).barcodeInfoMapping,
            useCase = SingleScanningMode()
        )
    }
}
