/*
 * Builds the bottom controls of the document camera screen in Compose. The controls are an import
 * button, a snapping-mode toggle, the centred shutter, a torch toggle and a preview of captured
 * pages with an optional count badge. CameraBottomBar holds no state of its own: the caller passes
 * every flag and callback, and the bar only picks which button variant and config to show.
 * PagePreview draws either a thumbnail or a text button, depending on the configured preview type,
 * and reuses Badge for the page count.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.components.GalleroSnapButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.galleroImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.CameraBottomBar
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata
import io.gallero.sdk.ui_v2.document.configuration.PagePreviewMode
import io.gallero.sdk.ui_v2.document.configuration.PreviewButton
import io.gallero.sdk.ui_v2.document.configuration.TextButtonMode

/**
 * Draws a rounded counter showing value, or nothing when the style is hidden. The 24dp minimum
 * size and 12dp corner radius make a single digit a circle. A longer number such as 128 widens the
 * box into a pill, because maxLines keeps the text on one line. The 4dp horizontal padding keeps
 * the digits off the rounded ends.
 */
@Composable
fun Badge(modifier: Modifier = Modifier, config: BadgeStyle, value: Int) {
    val shape = RoundedCornerShape(12.dp)
    // Emitting nothing here means a hidden badge takes no space in the layout around it.
    if (config.visible) {
        // Background and border use the same shape before the clip, so fill and stroke share one
        // outline. The stroke width comes from config as a plain number and is read as dp.
        Box(
            modifier.defaultMinSize(24.dp, 24.dp)
                .background(config.background.fillColor.colorOrPalette(), shape)
                .border(
                    config.background.strokeWidth.toFloat().dp,
                    config.background.strokeColor.colorOrPalette(),
                    shape
                )
                .clip(shape)
                .padding(horizontal = 4.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = value.toString(),
                color = config.foregroundColor.colorOrPalette(),
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.caption1
            )
        }
    }
}

/**
 * Lays out one row in which two side rows with weight 1 flank the fixed-size shutter, so the
 * shutter stays centred whatever the side buttons hold. Each side splits into two half-weight
 * boxes, giving four slots: import and snapping mode on the left, torch and page preview on the
 * right. A button changes only when the caller recomposes the bar with new flags.
 */
@Composable
fun CameraBottomBar(
    modifier: Modifier,
    config: CameraBottomBar,
    autosnapping: Boolean,
    progress: Boolean,
    torch: Boolean,
    importEnabled: Boolean,
    autoSnappingEnabled: Boolean,
    torchEnabled: Boolean,
    torchButtonVisible: Boolean,
    onImportClicked: () -> Unit = {},
    onSnapModeClicked: () -> Unit = {},
    onSnapClicked: () -> Unit = {},
    onTorchClicked: () -> Unit = {},
    onPagesPreviewClicked: () -> Unit = {},
    pagesCount: Int,
    previewUri: Uri? = null,
    showPageCounter: Boolean
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top
        ) {
            // The 24dp vertical padding sets the bar's height around the controls, and the 12dp
            // horizontal padding keeps the outer buttons off the screen edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp, horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.weight(0.5f), contentAlignment = Alignment.CenterStart) {
                        GalleroBarButton(
                            iconPainter = painterResource(R.drawable.ic_import_page),
                            modifier = Modifier.defaultMinSize(
                                Constants.Ui.buttonMinHeight, Constants.Ui.buttonMinHeight
                            ),
                            config = config.importButton,
                            onClick = onImportClicked,
                            enabled = importEnabled
                        )
                    }
                    Box(
                        Modifier.weight(0.5f),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Both variants call the same onSnapModeClicked and use the same enabled
                        // flag. Only the icon and config follow autosnapping, so the button shows
                        // the current mode and the caller flips it.
                        if (autosnapping) {
                            GalleroBarButton(
                                iconPainter = painterResource(R.drawable.ic_camera_auto),
                                modifier = Modifier.defaultMinSize(
                                    Constants.Ui.buttonMinHeight, Constants.Ui.buttonMinHeight
                                ),
                                config = config.autoSnappingModeButton,
                                onClick = onSnapModeClicked,
                                enabled = autoSnappingEnabled
                            )
                        } else {
                            GalleroBarButton(
                                iconPainter = painterResource(R.drawable.ic_camera_manual),
                                modifier = Modifier.defaultMinSize(
                                    Constants.Ui.buttonMinHeight, Constants.Ui.buttonMinHeight
                                ),
                                config = config.manualSnappingModeButton,
                                onClick = onSnapModeClicked,
                                enabled = autoSnappingEnabled
                            )
                        }
                    }
                    // This spacer and the one that opens the right row keep a symmetric 12dp gap
                    // on both sides of the shutter.
                    Spacer(modifier = Modifier.size(12.dp))
                }
                // The shutter is always enabled here. progress is passed to it so it can show that
                // a capture is running, and its colours and accessibility text come from the
                // shutterButton config.
                GalleroSnapButton(
                    autoSnapping = autosnapping,
                    onSnapClicked = onSnapClicked,
                    progress = progress,
                    modifier = Modifier.size(Constants.Ui.buttonMinHeight),
                    primaryColor = config.shutterButton.innerColor.colorOrPalette(),
                    secondaryColor = config.shutterButton.outerColor.colorOrPalette(),
                    enabled = true,
                    accessibilityDescription = config.shutterButton.accessibilityDescription.textValue()
                )
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.size(12.dp))
                    // The torch slot keeps its half weight even when the button is hidden, so the
                    // page preview stays in the same place either way.
                    Box(Modifier.weight(0.5f), contentAlignment = Alignment.CenterStart) {
                        if (torchButtonVisible) {
                            // torch picks the on or off variant. Both forward to onTorchClicked
                            // and are gated by torchEnabled.
                            if (torch) {
                                GalleroBarButton(
                                    iconPainter = painterResource(R.drawable.ic_torch_on),
                                    config = config.torchOnButton,
                                    modifier = Modifier.defaultMinSize(
                                        Constants.Ui.buttonMinHeight, Constants.Ui.buttonMinHeight
                                    ),
                                    onClick = onTorchClicked,
                                    enabled = torchEnabled
                                )
                            } else {
                                GalleroBarButton(
                                    iconPainter = painterResource(R.drawable.ic_torch_off),
                                    config = config.torchOffButton,
                                    modifier = Modifier.defaultMinSize(
                                        Constants.Ui.buttonMinHeight, Constants.Ui.buttonMinHeight
                                    ),
                                    onClick = onTorchClicked,
                                    enabled = torchEnabled
                                )
                            }
                        }
                    }
                    Box(Modifier.weight(0.5f), contentAlignment = Alignment.CenterEnd) {
                        // The preview is disabled while progress is true, so the page list cannot
                        // be opened during a capture.
                        PagePreview(
                            modifier = Modifier.defaultMinSize(minHeight = 52.dp),
                            button = config.previewButton,
                            uri = previewUri,
                            pagesCount = pagesCount,
                            showPageCounter = showPageCounter,
                            enabled = !progress,
                            onClicked = onPagesPreviewClicked,
                        )
                    }
                }
            }
        }
    }
}

/**
 * For PagePreviewMode this draws a 40 by 56dp thumbnail with an optional badge. For TextButtonMode
 * it draws a text button labelled with the page count. Any other PreviewButton type leaves the box
 * empty. Each branch writes the root bounds of its own tappable element under "previewRect".
 */
@Composable
private fun PagePreview(
    modifier: Modifier,
    button: PreviewButton,
    uri: Uri?,
    pagesCount: Int,
    showPageCounter: Boolean,
    enabled: Boolean = true,
    onClicked: () -> Unit
) {
    // The map is written from layout callbacks, so the stored rectangle follows the control each
    // time it is placed or moves.
    val context = LocalDocumentAnimationMetadata.current
    if (button !is PagePreviewMode) {
        modifier.onGloballyPositioned { context["previewRect"] = it.boundsInRoot() }
    }
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        if (button is PagePreviewMode) {
            val accessibilityString = button.accessibilityDescription.textValue()
            ConstraintLayout(modifier = Modifier) {
                val (previewRef, counterRef) = createRefs()
                // Bounds are measured before clipping. The clip precedes the background, so the
                // placeholder fill gets 2dp rounded corners, and clickable comes after the clip so
                // its ripple stays inside them.
                Box(
                    modifier = Modifier
                        .size(40.dp, 56.dp)
                        .constrainAs(previewRef) {
                        }
                        .onGloballyPositioned { context["previewRect"] = it.boundsInRoot() }
                        .clip(RoundedCornerShape(2.dp))
                        .background(button.imagePlaceholderColor.colorOrPalette())
                        .border(
                            width = 1.dp,
                            color = paletteColor { sbColorOutline },
                            shape = RoundedCornerShape(2.dp)
                        )
                        .clickable(enabled, role = Role.Button, onClick = onClicked)
                        .semantics { contentDescription = accessibilityString }
                ) {
                    // With no uri the box shows only the placeholder colour, and once a uri
                    // arrives the image is drawn on top of it.
                    if (uri != null) {
                        // The request asks for 240 by 336 pixels, six times the 40 by 56dp box in
                        // each direction with the same 5:7 ratio. It decodes through the fetcher
                        // factory registered for GalleroImageUri.
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(GalleroImageUri(uri))
                            .crossfade(true)
                            .fetcherFactory(
                                galleroImageFetcherFactory(),
                                GalleroImageUri::class.java
                            )
                            .size(240, 336)
                            .build()
                        // The image has no description because the enclosing box already exposes
                        // the accessibility text and button role. Crop fills the box and trims any
                        // overflow.
                        AsyncImage(
                            model = request,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                // The badge shows only when the caller asks for a counter and its own style is
                // visible.
                if (showPageCounter) {
                    Badge(
                        modifier = Modifier.constrainAs(counterRef) {
                        },
                        config = button.pageCounter,
                        value = pagesCount
                    )
                }
            }
        } else if (button is TextButtonMode) {
            val accessibilityString = button.accessibilityDescription.textValue()
            val labelFormat = button.style.text.textValue()
            // The label is formatted once on first composition and kept in state. LaunchedEffect
            // reruns whenever pagesCount changes and rewrites the label, which recomposes the
            // Text. For example, a configured text of "%d" with 3 pages gives "3", and a fourth
            // page reruns the effect to give "4".
            val formattedString = remember { mutableStateOf(String.format(labelFormat, pagesCount)) }
            LaunchedEffect(pagesCount) { formattedString.value = String.format(labelFormat, pagesCount) }
            // The semantics block sets both description and role. The bounds recorded under
            // previewRect are those of the whole button, with its content padding included.
            TextButton(
                onClick = onClicked,
                enabled = enabled,
                modifier = Modifier
                    .semantics {
                        contentDescription = accessibilityString
                        role = Role.Button
                    }
                    .onGloballyPositioned { context["previewRect"] = it.boundsInRoot() },
                contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp),
            ) {
                // The text colour comes from the button style, while size and weight come from the
                // theme's body2 typography.
                Text(
                    text = formattedString.value,
                    style = LocalGalleroTheme.current.typography.body2.copy(color = button.style.color.colorOrPalette())
                )
            }
        }
    }
}
