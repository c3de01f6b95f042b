/*
 * Shows an introduction screen in a modal bottom sheet whose visibility follows a boolean State.
 * The sheet has a header row with a centered title and a done button, then a divider, then a
 * scrolling column with an optional subtitle and a list of items, each with an optional image and
 * text. The title and the button measure each other through remembered width states that
 * onGloballyPositioned updates, so the header settles after a further recomposition. Images come
 * from a configured URI or from a bundled drawable picked by image type, loaded through Coil with
 * an outline-colored placeholder.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package io.gallero.sdk.ui_v2.document.components.camera

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.GalleroModalBottomSheetDialog
import io.gallero.sdk.ui_v2.common.components.GalleroResponsiveText
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.CheckIntroImage
import io.gallero.sdk.ui_v2.document.configuration.CreditCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.CustomImage
import io.gallero.sdk.ui_v2.document.configuration.DocumentIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IdCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.MedicalCertificateIntroImage
import io.gallero.sdk.ui_v2.document.configuration.NoIntroImage
import io.gallero.sdk.ui_v2.document.configuration.ReceiptsIntroImage
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

/**
 * The sheet shows while showIntroDialog is true, but this function never changes that value. Both
 * the done button and the sheet's own dismissal call onIntroDialogDismiss, so the caller must set
 * the state to false there to hide the sheet.
 */
@Composable
fun CameraIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: IntroductionScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {

    GalleroModalBottomSheetDialog(
        showDialog = showIntroDialog,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .safeContentArea(false, true, false, false),
                verticalArrangement = Arrangement.Top) {
                // Draws the drag handle at the top of the sheet in the configured handler color.
                BottomSheetRow(color = config.handlerColor.colorOrPalette())
                // BoxWithConstraints exposes maxWidth after the 16dp horizontal padding is taken
                // off. The title uses that width to work out how much room is left beside the
                // button.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 12.dp)
                        .padding(horizontal = 16.dp)
                ) {
                    val boxMaxWidth = maxWidth

                    val density = LocalDensity.current
                    // Both widths start at 0.dp and stay remembered across recompositions. On the
                    // first frame the title can use the full box width, then it narrows once the
                    // button reports its measured width.
                    var buttonWidth by remember { mutableStateOf(0.dp) }
                    var textWidth by remember { mutableStateOf(0.dp) }

                    // When the title is hidden, only the button is drawn and textWidth stays at
                    // zero with no effect.
                    if (config.title.visible){
                        // Example with a 300dp box and an 80dp button: the title is capped at 300
                        // - 80 - 8 = 212dp. A 212dp title centered would start at (300 - 212) / 2
                        // = 44dp, so the offset is max(0, 80 + 8 - 44) = 44dp. It moves left to
                        // start at 0 and ends at 212, which keeps 8dp clear of the button at 220.
                        // A 100dp title gives 88 - 100 < 0, so the offset is 0 and it stays
                        // centered.
                        GalleroResponsiveText(
                            text = config.title.textValue(),
                            color = config.title.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = withShadow(LocalGalleroTheme.current.typography.h3, config.title),
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .widthIn(max = boxMaxWidth - buttonWidth - 8.dp)
                                .align(Alignment.Center)
                                .onGloballyPositioned { coordinates ->
                                    textWidth = with(density) { coordinates.size.width.toDp() }
                                }
                                // Shift the centered text left so it does not run under the button
                                .offset(
                                    x = -max(
                                        0.dp,
                                        buttonWidth + 8.dp - ((boxMaxWidth - textWidth) / 2)
                                    ),
                                    y = 0.dp
                                )
                        )
                    }

                    // The button sits at the end of the row and is capped at 110dp. Its measured
                    // width drives the title's width limit and offset. Horizontal content padding
                    // is cut to 4dp while the default top and bottom padding is kept.
                    GalleroButton(
                        config = config.topBarDoneButton,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .widthIn(max = 110.dp)
                            .align(Alignment.CenterEnd)
                            .onGloballyPositioned { coordinates ->
                                buttonWidth = with(density) { coordinates.size.width.toDp() }
                            },
                        onClick = onIntroDialogDismiss,
                        contentPadding = PaddingValues(
                            start = 4.dp,
                            top = ButtonDefaults.ContentPadding.calculateTopPadding(),
                            end = 4.dp,
                            bottom = ButtonDefaults.ContentPadding.calculateBottomPadding()
                        ))
                }
                // A 1dp full-width line in the divider color separates the header from the
                // scrolling content.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )

                // The body scrolls vertically, so a long list of items stays reachable instead of
                // being clipped by the sheet.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The subtitle and its 16dp gap are added only when the subtitle is visible. A
                    // hidden subtitle leaves no empty space.
                    if (config.subtitle.visible){
                        Text(
                            text = config.subtitle.textValue(),
                            color = config.subtitle.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = withShadow(LocalGalleroTheme.current.typography.h2, config.subtitle),
                            modifier = Modifier.fillMaxWidth()
                        )
                        Spacer(modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth())
                    }


                    // Each item draws its image first and then its text, in the order the
                    // configuration lists them.
                    config.items.forEach { item ->
                        val image = item.image
                        // NoIntroImage draws nothing and adds no spacer, so the item's text
                        // follows straight after the previous content.
                        when (image) {
                            is NoIntroImage -> {}
                            is CustomImage -> {
                                val context = LocalContext.current
                                // A custom image loads from image.uri and scales to fill the
                                // width, with its height limited to 50–300dp. The clip comes after
                                // the 18dp padding, so the rounded corners apply to the image area
                                // itself.
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(image.uri)
                                        .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                        .build(),
                                    contentDescription = null,
                                    contentScale = ContentScale.FillWidth,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp)
                                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                )
                                Spacer(
                                    modifier = Modifier
                                        .height(16.dp)
                                        .fillMaxWidth()
                                )

                            }
                            else -> {
                                // Each built-in intro image type maps to its bundled drawable. Any
                                // other subtype falls back to the generic placeholder_img.
                                val imageResId = when (image) {
                                    is ReceiptsIntroImage -> R.drawable.receipts_placeholder_img
                                    is MedicalCertificateIntroImage -> R.drawable.medicalcerts_placeholder_img
                                    is IdCardIntroImage -> R.drawable.idcards_placeholder_img
                                    is DocumentIntroImage -> R.drawable.documents_placeholder_img
                                    is CreditCardIntroImage -> R.drawable.creditcards_placeholder_img
                                    is CheckIntroImage -> R.drawable.check_placeholder_img
                                    else -> R.drawable.placeholder_img
                                }

                                // Here the rounded clip is on the outer box, so it also encloses
                                // the image's 18dp padding, unlike the custom-image case.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                ) {
                                    val context = LocalContext.current
                                    // Coil loads the drawable resource id. ContentScale.Inside
                                    // shrinks the image only if it exceeds the 50–300dp height
                                    // bounds and the available width, and never enlarges it.
                                    AsyncImage(
                                        model = ImageRequest.Builder(context)
                                            .data(imageResId)
                                            .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                            .build(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Inside,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp),
                                    )
                                }
                                // A 16dp gap separates a bundled image from the item's text, the
                                // same as for custom images.
                                Spacer(
                                    modifier = Modifier
                                        .height(16.dp)
                                        .fillMaxWidth()
                                )
                            }
                        }

                        // Item text has no alignment set, so it follows the default start
                        // alignment, unlike the centered subtitle. A 4dp spacer follows it only
                        // when it is shown.
                        if (item.text.visible) {
                            Text(
                                text = item.text.textValue(),
                                color = item.text.color.colorOrPalette(),
                                style = withShadow(LocalGalleroTheme.current.typography.subtitle3, item.text)
                            )
                            Spacer(
                                modifier = Modifier
                                    .height(4.dp)
                                    .fillMaxWidth()
                            )
                        }

                    }

                }
            }
        },
        sheetColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss
    )
}

/**
 * Design-time preview on the Pixel 7 Pro device profile. It wraps empty content in
 * GalleroDocumentPreview, so it renders none of the dialog.
 */
@Preview(device = "id:pixel_7_pro", showBackground = true)
@Composable
private fun PageReorderPreviewPreview() {
    GalleroDocumentPreview {
    }
}
