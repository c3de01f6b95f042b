/*
 * Shows a modal layer over the whole screen: a tinted scrim behind a rounded, elevated surface
 * that holds the caller's content. Both fade in and out together over 250 ms. Tapping the scrim
 * calls the dismiss callback only when the dialog is visible and not locked. GalleroDialogWrapper
 * drives the dialog from a nullable handler. A non-null handler shows it, takes its colors from
 * the handler config, and fills it with an alert whose buttons call the handler's callbacks.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.requestFocus
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.paletteColor

/**
 * @param modifier applied to the dialog box container
 * @param alignment The content's alignment. [Alignment.BottomCenter] for a bottom sheet and
 * [Alignment.Center] for an alert dialog.
 * @param dialogVisible True, if the dialog is visible.
 * @param lockState If true, clicking in the overlay does not close the dialog.
 * @param background color of the dialog box
 * @param scrimColor to render overlay / scrim, colored transparent background for the rest
 * @param contentColor for content / dialog box
 * @param onDismissClick called when the overlay is clicked and the dialog is not locked
 * @param content dialog box
 */
@Composable
fun GalleroModalDialog(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.BottomCenter,
    dialogVisible: Boolean,
    lockState: Boolean = false,
    background: Color = paletteColor { sbColorSurface },
    scrimColor: Color = paletteColor { sbColorModalOverlay },
    contentColor: Color = paletteColor { sbColorOnSurface },
    onDismissClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val enter = fadeIn(animationSpec = tween(250))
    val exit = fadeOut(animationSpec = tween(250))

    // AnimatedVisibility keeps composing the content while the exit fade runs, so everything
    // inside may still draw after dialogVisible turns false.
    AnimatedVisibility(
        visible = dialogVisible,
        enter = enter,
        exit = exit
    ) {
        // traversalGroup makes accessibility services treat the scrim and the dialog as one group
        // when moving through elements.
        Box(Modifier.fillMaxSize().semantics { isTraversalGroup = true }) {
            // a) scrim
            Box(Modifier.fillMaxSize()) {
                // The lambda is remembered per lockState and onDismissClick, so its identity stays
                // stable across recompositions. Scrim keys pointerInput on it, and a new lambda
                // each time would restart tap detection.
                val onScrimClick = remember(lockState, onDismissClick) {
                    {
                        if (!lockState) {
                            onDismissClick()
                        }
                    }
                }
                Scrim(scrimColor, onScrimClick, dialogVisible)
            }

            // b) dialog
            val systemBar = Modifier.fillMaxSize().safeContentArea()
            // The dialog layer fills the safe content area, not the raw screen. Its semantics add
            // a requestFocus action that always reports success.
            Box(systemBar.semantics { requestFocus { true } }) {
                // The caller's modifier comes first, then a 500 dp width cap, then alignment
                // inside the safe area.
                Box(
                    modifier
                        .sizeIn(maxWidth = 500.dp)
                        .align(alignment)
                ) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = background,
                        contentColor = contentColor,
                        elevation = 4.dp
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

@Composable
private fun Scrim(color: Color, onDismiss: () -> Unit, visible: Boolean) {
    // Color.Unspecified turns the scrim off completely. Nothing is drawn and taps behind the
    // dialog are not caught, so onDismiss can never fire from here.
    if (color != Color.Unspecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = TweenSpec()
        )
        // Taps are detected only while visible, so taps during the exit fade do not call onDismiss
        // again.
        val dismissModifier = if (visible) {
            Modifier.pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
        } else {
            Modifier
        }
        Canvas(
            Modifier.fillMaxSize().then(dismissModifier)
        ) {
            // The animated alpha multiplies the color's own alpha. For example, an overlay at 0.5
            // alpha drawn at animated alpha 0.5 appears at 0.25.
            drawRect(color= color, alpha = alpha)
        }
    }
}

@Composable
fun GalleroDialogWrapper(
    modifier: Modifier = Modifier,
    handler: GalleroDialogHandler? = null,
    ) {
    // When the handler becomes null, the dialog starts fading out, and the colors fall back to
    // white surface and black content for the rest of the fade. The scrim keeps its last color.
    val handlerScrimColor = handler?.config?.modalOverlayColor?.colorOrPalette()
    val lastScrimColor = remember { mutableStateOf(Color.Black) }
    if (handlerScrimColor != null) lastScrimColor.value = handlerScrimColor
    GalleroModalDialog(
        modifier = modifier,
        alignment = Alignment.Center,
        dialogVisible = handler != null,
        lockState = handler?.shouldLock ?: false,
        background = handler?.config?.sheetColor?.colorOrPalette() ?: Color.White,
        scrimColor = handlerScrimColor ?: lastScrimColor.value,
        contentColor = handler?.config?.title?.color?.colorOrPalette() ?: Color.Black,
        onDismissClick = handler?.cancelButtonClick ?: {},
        content = {
            if (handler != null) {
                // The alert is only built while a handler exists. During the exit fade the surface
                // fades out empty.
                GalleroAlert(
                    config = handler.config,
                    okClick = handler.okButtonClick,
                    actionClick = handler.actionButtonClick,
                    cancelClick = handler.cancelButtonClick
                )
            }
        }
    )
}
