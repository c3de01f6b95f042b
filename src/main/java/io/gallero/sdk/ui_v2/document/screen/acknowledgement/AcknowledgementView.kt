/*
 * Renders a review screen for a captured page: a top bar, the page image (zoomable up to twice its
 * fitted size), an optional poor-quality hint and a bottom bar with retake and accept buttons.
 * AcknowledgementView reads everything it shows from the view model (config, page, quality flags,
 * bar colours) and sends button taps back to it as AcknowledgeUiAction values. The private
 * BottomBar uses the isGoodQuality flag to choose which accept button configuration to show.
 */
package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.components.GalleroIconHint
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.components.ZoomablePageImage
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementBottomBar
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar

@Composable
fun AcknowledgementView(
    modifier: Modifier = Modifier,
    viewModel: AcknowledgementViewModel,
    paddingValues: PaddingValues,
    onBackClicked: () -> Unit = {}
) {
    // remember has no keys, so this config is read once per composition lifetime; the lines below
    // that read viewModel.config directly see its current value on every recomposition instead.
    val config = remember { viewModel.config }
    // The top bar colour is likewise fixed at first composition.
    val topBarConfig = remember { GalleroLocalTopBar(backgroundColor = viewModel.topBarBackground) }

    Column(
        modifier = modifier.background(viewModel.config.backgroundColor.colorOrPalette()),
        verticalArrangement = Arrangement.Top
    ) {
        TopBar(topBarConfig, onBackClicked = onBackClicked)
        // weight(1f) gives the image area all height left over by the top bar, hint and bottom
        // bar; BoxWithConstraints exposes that space, minus the 16dp padding, as maxWidth and
        // maxHeight.
        BoxWithConstraints(
            modifier = Modifier
                .clipToBounds()
                .padding(16.dp)
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            val density = LocalDensity.current
            ZoomablePageImage(
                modifier = Modifier.fillMaxSize(),
                page = viewModel.page,
                minScale = 1f,
                maxScale = 2f,
                size = with(density) {
                    // Converts the available space from dp to pixels for the image; for example,
                    // 300dp by 500dp at density 2.0 becomes 600 by 1000 px.
                    Size(
                        maxWidth.toPx(),
                        maxHeight.toPx(),
                    )
                }
            )
        }
        // The resolved hint title is reused as the accessibility description, and focused = true
        // marks the hint as focused in semantics.
        val warningText = textValue(viewModel.config.badImageHint.title)
        // Shown only while viewModel.showBadQualityHint is true; the bundled warning drawable is
        // passed as the fallback icon.
        GalleroIconHint(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .semantics {
                    contentDescription = warningText
                    focused = true
                },
            visible = viewModel.showBadQualityHint,
            icon = config.badImageHint.icon,
            iconImage = painterResource(R.drawable.ic_image_warning),
            background = config.badImageHint.background,
            text = config.badImageHint.title
        )
        // Both taps become AcknowledgeUiAction events, so what retake or accept actually does is
        // decided by the view model.
        BottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(viewModel.bottomBarBackground.colorOrPalette())
                .wrapContentHeight(),
            config = config.bottomBar,
            isGoodQuality = viewModel.isGoodQuality,
            onRetakeClicked = {
                viewModel.onUiAction(AcknowledgeUiAction.RetakeClick)
            },
            onAcceptClick = {
                viewModel.onUiAction(AcknowledgeUiAction.AcceptClick)
            }
        )
    }
}

/**
 * Lays out the retake button and one accept button in a padded row, inside an inner column that
 * applies safeContentArea; the accept button configuration depends on isGoodQuality.
 */
@Composable
private fun BottomBar(
    modifier: Modifier,
    config: AcknowledgementBottomBar,
    isGoodQuality: Boolean,
    onRetakeClicked: () -> Unit = {},
    onAcceptClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        Column(
            modifier = Modifier
                .safeContentArea(false)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top
        ) {
            // With the spacer present, the weights 0.5, 1 and 0.5 split the row width 1:2:1,
            // pushing the buttons to the edges; without the spacer the two buttons split it in
            // halves.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                GalleroBarButton(
                    modifier = Modifier
                        .weight(0.5f)
                        .defaultMinSize(minHeight = 48.dp),
                    config = config.retakeButton,
                    iconPainter = painterResource(R.drawable.ic_reset),
                    onClick = onRetakeClicked
                )
                // Spacer between the retake button and a visible accept button
                if (config.retakeButton.visible && (config.acceptWhenNotOkButton.visible || config.acceptWhenOkButton.visible))
                    Box(modifier = Modifier.weight(1f))
                // Only one accept button is composed at a time; both variants call onAcceptClick,
                // so quality changes only the button's look, not the action it sends.
                if (isGoodQuality) {
                    GalleroBarButton(
                        modifier = Modifier
                            .weight(0.5f)
                            .defaultMinSize(minHeight = 48.dp),
                        config = config.acceptWhenOkButton,
                        iconPainter = painterResource(R.drawable.ic_done_24),
                        onClick = onAcceptClick
                    )
                } else {
                    GalleroBarButton(
                        modifier = Modifier
                            .weight(0.5f)
                            .defaultMinSize(minHeight = 48.dp),
                        config = config.acceptWhenNotOkButton,
                        iconPainter = painterResource(R.drawable.ic_done_24),
                        onClick = onAcceptClick
                    )
                }
            }
        }
    }
}
