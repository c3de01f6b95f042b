/*
 * Renders the document cropping screen in Jetpack Compose. A public entry point collects the view
 * model's state flows and hands plain values and callbacks to an internal stateless overload,
 * which stacks the polygon editor above a bottom bar of detect, rotate and reset buttons. The
 * shared progress flag gates the screen while work runs: it disables the close action, the confirm
 * button and every bottom-bar button, and cross-fades a spinner over the confirm icon. Confirm
 * calls applyCrop, and the bar buttons call detectPolygon, rotate and resetPolygon on the view
 * model.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

/**
 * Entry point bound to a CroppingViewModel. The top bar comes first and the editor fills the rest
 * of the column; paddingValues applies only to the editor area, not to the top bar.
 */
@Composable
fun CroppingScreenView(
        modifier: Modifier = Modifier,
        viewModel: CroppingViewModel,
        paddingValues: PaddingValues = PaddingValues(),
        onBackClicked: () -> Unit = {}
) {

    // The remember call has no keys, so the bar object and the viewModel it captures survive
    // recompositions. Title and back button are lambdas, so they read the config when drawn.
    // Progress is collected inside actionsContent itself, so the spinner follows the flow without
    // rebuilding the bar.
    val bar = remember {
        GalleroLocalTopBar(
            title = { viewModel.config.topBarTitle },
            backButton = { viewModel.config.topBarBackButton },
            closeIcon = { Icons.Default.Close },
            backgroundColor = viewModel.topBarBackground,
            content = {
                val progress by viewModel.progress.collectAsState()
                val animatedAlpha by animateFloatAsState(
                        targetValue = if (progress) 1f else 0f,
                        animationSpec = tween(250),
                        label = "progressAlpha",
                )
                if (viewModel.config.topBarConfirmButton.visible) {
                    // The progress indicator and the confirm button cross-fade in the same slot
                    Box(
                            modifier = Modifier.wrapContentSize(),
                            contentAlignment = Alignment.Center,
                    ) {
                        // The spinner and the button share one slot and fade in opposite
                        // directions over 250 ms. When progress turns true, the spinner's alpha
                        // goes from 0 to 1 while the button's goes from 1 to 0; halfway through,
                        // both are at 0.5.
                        CircularProgressIndicator(
                                modifier = Modifier.size(24.dp).graphicsLayer(alpha = animatedAlpha),
                                color = paletteColor { sbColorOnPrimary },
                                strokeWidth = 2.dp,
                        )
                        // The description is resolved to a string here, outside the semantics
                        // block, so the block only assigns an already computed value.
                        val s =
                                viewModel.config.topBarConfirmButton.accessibilityDescription
                                        .textValue()
                        // While progress is true the button is disabled as well as faded, so a
                        // second applyCrop cannot start while one is running. A faded button still
                        // keeps its layout space and would otherwise take taps.
                        IconButton(
                                enabled = progress.not(),
                                modifier =
                                        Modifier.semantics {
                                                    // The accessible label and the button role are set
                                                    // on the IconButton itself, so the whole touch
                                                    // target is announced as one control.
                                                    contentDescription = s
                                                    role = Role.Button
                                                }
                                                .graphicsLayer(alpha = 1 - animatedAlpha),
                                onClick = viewModel::applyCrop,
                        ) {
                            // The icon's description is empty because the surrounding button's
                            // semantics already carry the label, which avoids a duplicate
                            // announcement.
                            Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = "",
                                    tint = viewModel.config.topBarConfirmButton.foreground.color.colorOrPalette()
                            )
                        }
                    }
                }
            })
    }

    // The screen background comes from the config, and the inner overload paints the same color
    // again over its own area.
    Column(
            modifier = modifier.background(viewModel.config.backgroundColor.colorOrPalette()),
            verticalArrangement = Arrangement.Top,
    ) {
        // Close is disabled during progress, matching the confirm button, so the screen cannot be
        // dismissed mid-operation.
        TopBar(
                safeValues = bar,
                closeEnabled = viewModel.progress.collectAsState().value.not(),
                onBackClicked = onBackClicked
        )
        // The image is passed as a State rather than a Bitmap, so the value is read inside the
        // child. A new bitmap then recomposes where it is drawn instead of this whole caller. The
        // flags are unwrapped here with collectAsState().value.
        CroppingScreenView(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(paddingValues),
                config = viewModel.config,
                bottomBarBackground = viewModel.bottomBarBackground,
                imageState = viewModel.imageState.collectAsState(),
                croppingState = viewModel.croppingState,
                detectEnabled = viewModel.detectEnabled.collectAsState().value,
                resetEnabled = viewModel.resetEnabled.collectAsState().value,
                progress = viewModel.progress.collectAsState().value,
                onDetectClicked = viewModel::detectPolygon,
                onRotateClicked = viewModel::rotate,
                onResetClicked = viewModel::resetPolygon
        )
    }
}

/**
 * Stateless overload that takes only values and callbacks, so it can be composed without a view
 * model.
 */
@Composable
internal fun CroppingScreenView(
        modifier: Modifier = Modifier,
        config: CroppingScreenConfiguration,
        bottomBarBackground: GalleroColor,
        imageState: State<Bitmap?>,
        croppingState: CroppingState,
        detectEnabled: Boolean,
        resetEnabled: Boolean,
        progress: Boolean,
        onDetectClicked: () -> Unit,
        onRotateClicked: () -> Unit,
        onResetClicked: () -> Unit
) {
    Column(
            modifier = modifier.fillMaxSize().background(config.backgroundColor.colorOrPalette()),
    ) {
        // With weight(1f), the editor takes all height left after the bottom bar is measured. The
        // polygon color fills both of the first two color arguments, and the handler color fills
        // the third.
        CropPolygonImageView(
                Modifier.fillMaxWidth().weight(1f),
                croppingState,
                imageState,
                config.croppingPolygonColor.colorOrPalette(),
                config.croppingPolygonColor.colorOrPalette(),
                config.croppingHandlerColor.colorOrPalette()
        )
        CropBottomBar(
                config,
                bottomBarBackground,
                detectEnabled,
                resetEnabled,
                progress,
                onDetectClicked,
                onRotateClicked,
                onResetClicked
        )
    }
}

/**
 * Draws three equal-width buttons on the configured bar background. Each button's enabled state
 * combines its own flag with the shared progress flag.
 */
@Composable
private fun CropBottomBar(
        config: CroppingScreenConfiguration,
        bottomBarBackground: GalleroColor,
        detectEnabled: Boolean,
        resetEnabled: Boolean,
        progress: Boolean,
        onDetectClicked: () -> Unit,
        onRotateClicked: () -> Unit,
        onResetClicked: () -> Unit
) {
    Box(
            modifier = Modifier.wrapContentSize().background(bottomBarBackground.colorOrPalette()),
    ) {
        // Every button has weight(1f), so each takes a third of the row's width after the 8 dp
        // padding. The minimum height keeps labels of different lengths from producing uneven
        // buttons.
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .wrapContentHeight()
                                .padding(8.dp)
                                .safeContentArea(false),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top,
        ) {
            // Detect is enabled only when the view model allows detection and no operation is in
            // progress. For example, detectEnabled true with progress true gives a disabled
            // button.
            GalleroBarButton(
                    Modifier.defaultMinSize(minHeight = Constants.Ui.buttonMinHeight).weight(1f),
                    config.bottomBar.detectButton,
                    painterResource(R.drawable.ic_cropping_detect_polygon),
                    enabled = detectEnabled && !progress,
                    onClick = onDetectClicked
            )
            // Rotate has no flag of its own and is blocked only while progress is true.
            GalleroBarButton(
                    Modifier.defaultMinSize(minHeight = Constants.Ui.buttonMinHeight).weight(1f),
                    config.bottomBar.rotateButton,
                    painterResource(R.drawable.ic_cropping_rotate),
                    enabled = !progress,
                    onClick = onRotateClicked
            )
            // Reset follows the same rule as detect, using resetEnabled from the view model.
            GalleroBarButton(
                    Modifier.defaultMinSize(minHeight = Constants.Ui.buttonMinHeight).weight(1f),
                    config.bottomBar.resetButton,
                    painterResource(R.drawable.ic_cropping_reset),
                    enabled = resetEnabled && !progress,
                    onClick = onResetClicked
            )
        }
    }
}

/**
 * The preview renders GalleroDocumentPreview with empty content, so it shows none of the cropping
 * UI above.
 */
@Preview @Composable private fun CroppingScreenViewPreview() = GalleroDocumentPreview { }
