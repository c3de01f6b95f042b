/*
 * Draws a fixed-height camera action bar with up to three round buttons: flash, zoom and camera
 * flip. Each button appears only when its configuration marks it visible. The buttons read the
 * caller's Compose State objects through value, so each one recomposes when flash, zoom or camera
 * module changes. A press never changes that state here. It only sends a fixed action object
 * through the shared onAction callback, so the state has to be updated by whoever owns it. All
 * three buttons use GalleroRoundButton for the circular shape, ripple and click handling.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

import java.util.Locale

@Composable
fun GalleroCameraActionBar(
    config: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraModule>,
    flashButtonEnabled: State<Boolean>,
    zoomState: State<Float>,
    onAction: (UiAction) -> Unit,
) {
    Row(
        modifier = Modifier
            .height(Constants.Ui.actionBarHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The flash button needs both the visible flag and flashButtonEnabled. When either is
        // false the child is left out, and spacedBy closes the gap because it only spaces children
        // that exist. onAction takes UiAction, yet it is passed where FlashClickAction is
        // expected, which compiles because function parameter types are contravariant.
        if (config.flashButton.visible && flashButtonEnabled.value) FlashButton(
            config.flashButton,
            flashEnabled,
            onAction
        )

        if (config.zoomButton.visible) ZoomButton(
            config.zoomButton,
            zoomState,
            onAction
        )

        if (config.flipCameraButton.visible) CameraModuleButton(
            config.flipCameraButton,
            cameraModule,
            onAction
        )
    }
}

@Preview
@Composable
private fun GalleroCameraActionBarPreview() {
    val configuration = ActionBarConfiguration()
    val flashEnabled = remember { mutableStateOf(false) }
    // multiPage fills the flashButtonEnabled parameter by position, so its true value keeps the
    // flash button shown in both previews.
    val multiPage = remember { mutableStateOf(true) }
    val zoomState = remember { mutableStateOf(1.5f) }
    // FRONT makes the flip button render in its active colours, while the second preview uses BACK
    // to show the inactive look with flash on.
    val cameraModule = remember { mutableStateOf(CameraModule.FRONT) }

    GalleroCameraActionBar(
        configuration,
        flashEnabled,
        cameraModule,
        multiPage,
        zoomState,
        {}
    )
}

@Preview
@Composable
private fun GalleroCameraActionBarPreviewFlashOn() {
    val configuration = ActionBarConfiguration()
    val flashEnabled = remember { mutableStateOf(true) }
    val multiPage = remember { mutableStateOf(true) }
    val zoomState = remember { mutableStateOf(1.5f) }
    val cameraModule = remember { mutableStateOf(CameraModule.BACK) }

    GalleroCameraActionBar(
        configuration,
        flashEnabled,
        cameraModule,
        multiPage,
        zoomState,
        {}
    )
}

/**
 * Serves as both the minimum width and the fixed height of every round button, so a single icon
 * gives a circle and wider content gives a pill.
 */
private val buttonSize = 48.dp

@Composable
private fun FlashButton(
    button: RoundButton,
    flashEnabled: State<Boolean>,
    onClick: (FlashClickAction) -> Unit,
) {
    val bgColor =
        if (flashEnabled.value) button.activeBackgroundColor else button.backgroundColor
    val foreground =
        if (flashEnabled.value) button.activeForegroundColor else button.foregroundColor

    // Only the chosen branch runs, so a single painter is loaded per composition.
    val iconId = if (flashEnabled.value)
        painterResource(id = R.drawable.ic_flash_icon)
    else
        painterResource(id = R.drawable.ic_flash_icon_off)

    GalleroRoundButton(bgColor = bgColor.colorOrPalette(), onClickAction = { onClick(FlashClickAction) }) {
        Icon(
            painter = iconId,
            contentDescription = null,
            tint = foreground.colorOrPalette()
        )
    }
}

@Composable
private fun CameraModuleButton(
    button: RoundButton,
    cameraModule: State<CameraModule>,
    onClick: (CameraModuleClickAction) -> Unit,
) {
    // Only FRONT counts as active, so any other module gets the plain colours.
    val bgColor =
        if (cameraModule.value == CameraModule.FRONT)
            button.activeBackgroundColor
        else
            button.backgroundColor
    val foregroundColor =
        if (cameraModule.value == CameraModule.FRONT)
            button.activeForegroundColor
        else
            button.foregroundColor

    GalleroRoundButton(bgColor = bgColor.colorOrPalette(), onClickAction = { onClick(CameraModuleClickAction) }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_camera_module_toggle),
            contentDescription = null,
            tint = foregroundColor.colorOrPalette()
        )
    }
}


@Composable
fun GalleroRoundButton(
    modifier: Modifier = Modifier,
    bgColor: Color,
    onClickAction: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {

    // remember keeps the same GalleroColor instance across recompositions instead of building a
    // new one on every pass.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    // Reusing one interaction source across recompositions keeps an ongoing press and its ripple
    // from being reset.
    val interactionSource =  remember { MutableInteractionSource() }

    // Order matters: clip comes before clickable, so the ripple and touch feedback stay inside the
    // circle. The background follows in the chain, so the ripple draws over the fill. The 7dp
    // padding leaves 34dp of the 48dp height for content.
    Box(
        modifier = modifier
            .sizeIn(minWidth = buttonSize)
            .height(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = rippleColor.colorOrPalette()),
                onClick = onClickAction
            )
            .background(color = bgColor, shape = CircleShape)
            .padding(7.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

private const val ZOOM_VALUE_FORMAT_WHOLE = "%.0fx"
private const val ZOOM_VALUE_FORMAT_DECIMAL = "%.1fx"

@Composable
private fun ZoomButton(
    button: RoundButton,
    zoomState: State<Float>,
    onClick: (ZoomClickAction) -> Unit,
) {
    // Zoom has no active state, so only the plain background and foreground colours are used.
    GalleroRoundButton(
        bgColor = button.backgroundColor.colorOrPalette(),
        onClickAction = { onClick(ZoomClickAction) }
    ) {
        // From 10 upward the decimal is dropped, so 12.4 shows as 12x while 1.5 shows as 1.5x. A
        // value just under 10, such as 9.96, still uses one decimal and rounds to 10.0x.
        val format = if (zoomState.value >= 10) ZOOM_VALUE_FORMAT_WHOLE else ZOOM_VALUE_FORMAT_DECIMAL
        // Locale.ROOT forces a dot as the decimal separator, whatever the device locale.
        val zoomValue = String.format(Locale.ROOT, format, zoomState.value)
        // Ellipsis with one line keeps a long label from wrapping past the fixed button height.
        Text(
            text = zoomValue,
            color = button.foregroundColor.colorOrPalette(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalGalleroTheme.current.typography.subtitle2,
        )
    }
}
