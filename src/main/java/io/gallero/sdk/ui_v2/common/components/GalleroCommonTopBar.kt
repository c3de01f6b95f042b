/*
 * Draws a configurable top app bar for scanner screens. GalleroCommonTopBar reads a whole
 * TopBarConfiguration, styles the status bar through GalleroSystemBar and hands the bar itself to
 * TopBarContent. GalleroDynamicTopBar takes the same settings as separate parameters and leaves
 * the status bar alone. TopBarContent lays out three slots in one row: a leading cancel control, a
 * weighted title area and trailing actions. Both entry points emit a zero-height Box instead of
 * the bar when the mode is HIDDEN.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Minimum width reserved for the icon-only cancel button, so the start-aligned title begins at the
 * same x position whatever the icon's own size.
 */
private val closeButtonIconTotalWidth = 64.dp

/**
 * Readers that have no enclosing provider get a fresh default GalleroTopBarConfiguration. Because
 * it uses compositionLocalOf, readers recompose when a provided value changes.
 */
internal val LocalGalleroTopBarConfiguration: ProvidableCompositionLocal<GalleroTopBarConfiguration> =
    compositionLocalOf {
        GalleroTopBarConfiguration()
    }

/**
 * Sample configuration used only by the previews below: a solid red bar, a green title, dark
 * status bar icons and a visible cancel button. The previews change this one object in place
 * through apply rather than copying it.
 */
private val tobBarDefaultConfig = TopBarConfiguration(
    title = StyledText(
        true,
        "Scan Item",
        GalleroColor(Color.Green),
        false
    ),
    mode = TopBarMode.SOLID,
    statusBarMode = StatusBarMode.DARK,
    backgroundColor = GalleroColor(Color.Red),
    cancelButton = ButtonConfiguration(
        visible = true,
        text = "Abbrechen",
        foreground = ForegroundStyle(
            true,
            GalleroColor(Color.Green),
            false
        ),
        background = BackgroundStyle().apply {
            // A zero stroke and a transparent fill leave only the button's foreground visible.
            strokeWidth = 0.0
            fillColor = GalleroColor(Color.Transparent)
        }
    )

)

/**
 * Status bar colour follows the bar background. Icons are dark only for StatusBarMode.DARK, and
 * the status bar is hidden only for StatusBarMode.HIDDEN. navButtonEnabled reaches TopBarContent
 * as cancelButtonEnabled.
 */
@Composable
fun GalleroCommonTopBar(
    modifier: Modifier = Modifier,
    config: TopBarConfiguration,
    goBack: () -> Unit,
    navBackIcon: ImageVector = Icons.Filled.Close,
    navButtonEnabled: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Full content alpha stops Material's default emphasis from dimming the bar's text and icons.
    // The cancel icon later reads this value back for its alpha.
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        GalleroSystemBar(
            statusBarColor = config.backgroundColor.colorOrPalette(),
            statusBarDarkIcons = config.statusBarMode == StatusBarMode.DARK,
            isStatusBarVisible = config.statusBarMode != StatusBarMode.HIDDEN
        ) {
            // GalleroSystemBar is still composed in HIDDEN mode, so status bar colour and icon
            // settings apply even with no bar.
            if (config.mode != TopBarMode.HIDDEN) {
                TopBarContent(
                    modifier = modifier,
                    topBarMode = config.mode,
                    cancelButton = config.cancelButton,
                    title = config.title,
                    backgroundColor = config.backgroundColor,
                    goBack = goBack,
                    navBackIcon = navBackIcon,
                    cancelButtonEnabled = navButtonEnabled,
                    actions = actions
                )
            } else {
                // Zero-height placeholder: the bar takes no space, but the content lambda still
                // emits a node.
                Box(Modifier.height(0.dp))
            }
        }
    }
}

/**
 * Same bar as GalleroCommonTopBar, built from individual parameters whose defaults refer to theme
 * colours. It composes no GalleroSystemBar, so the status bar is left to the caller.
 */
@Composable
fun GalleroDynamicTopBar(
    modifier: Modifier = Modifier,
    title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
    mode: TopBarMode = TopBarMode.SOLID,
    backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    cancelButtonEnabled: Boolean = true,
    cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        foreground = ForegroundStyle(
            iconVisible = true,
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        )
    ),
    goBack: () -> Unit,
    navBackIcon: ImageVector = Icons.Filled.Close,
    actions: @Composable RowScope.() -> Unit = {},
) {
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        if (mode != TopBarMode.HIDDEN) {
            TopBarContent(
                modifier = modifier,
                topBarMode = mode,
                cancelButton = cancelButton,
                title = title,
                backgroundColor = backgroundColor,
                goBack = goBack,
                navBackIcon = navBackIcon,
                cancelButtonEnabled = cancelButtonEnabled,
                actions = actions
            )
        } else {
            Box(Modifier.height(0.dp))
        }
    }
}

/**
 * Callers in this file never pass HIDDEN here, so that branch only appears to make the when
 * expressions exhaustive. A null or invisible cancelButton leaves the leading slot empty and
 * centres the title.
 */
@Composable
internal fun TopBarContent(
    modifier: Modifier,
    topBarMode: TopBarMode,
    cancelButtonEnabled: Boolean = true,
    cancelButton: ButtonConfiguration?,
    title: StyledText,
    backgroundColor: GalleroColor,
    goBack: () -> Unit,
    navBackIcon: ImageVector,
    actions: @Composable RowScope.() -> Unit,
) {
    val barBackgroundColor = backgroundColor.colorOrPalette()
    // In GRADIENT mode a vertical gradient from the bar colour at the top to transparent at the
    // bottom is drawn behind the TopAppBar. SOLID adds nothing.
    val modifierBarBG = when (topBarMode) {
        TopBarMode.GRADIENT -> Modifier.background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    barBackgroundColor, Color.Transparent
                )
            ),
        )
        TopBarMode.SOLID, TopBarMode.HIDDEN -> Modifier
    }
    // The gradient is drawn by the modifier, so the bar itself stays transparent
    val bg = when (topBarMode) {
        TopBarMode.GRADIENT -> Color.Transparent
        TopBarMode.SOLID, TopBarMode.HIDDEN -> barBackgroundColor
    }

    // The bar is at least 56dp tall and casts no shadow. Its content padding comes from
    // getSaveAreaPadding with the bottom edge excluded.
    TopAppBar(
        modifier = modifier
            .then(modifierBarBG)
            .heightIn(56.dp),
        backgroundColor = bg,
        elevation = 0.dp,
        contentPadding = getSaveAreaPadding(bottom = false)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // The inner row also has a 56dp minimum, so controls centre vertically within that
            // band even when the padding makes the bar taller.
            Row(
                modifier = Modifier
                    .heightIn(56.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (cancelButton != null && cancelButton.visible) {

                    // iconVisible picks an icon-only IconButton. Otherwise GalleroButton draws the
                    // configured button with h3 typography.
                    if (cancelButton.foreground.iconVisible) {
                        Box(Modifier.widthIn(min = closeButtonIconTotalWidth)) {
                            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                IconButton(
                                    onClick = goBack,
                                    enabled = cancelButtonEnabled
                                ) {
                                    // accessibilityDescription serves as the icon's content
                                    // description for screen readers.
                                    Icon(
                                        navBackIcon,
                                        cancelButton.accessibilityDescription.textValue(),
                                        modifier = Modifier.alpha(LocalContentAlpha.current),
                                        tint = cancelButton.foreground.color.colorOrPalette()
                                    )
                                }
                            }
                        }
                    } else {
                        GalleroButton(
                            Modifier,
                            cancelButton,
                            enabled = cancelButtonEnabled,
                            onClick = goBack,
                            textStyle = LocalGalleroTheme.current.typography.h3
                        )
                    }

                }
                // The title row takes all width left between the leading and trailing slots.
                // Alignment is Start only when a visible icon-style cancel button is present. For
                // example, visible=true with iconVisible=false makes the condition false, so a
                // text cancel button leaves the title centred.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = if (cancelButton?.visible == true && cancelButton.foreground.iconVisible) {
                        Arrangement.Start
                    } else {
                        Arrangement.Center
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    if (title.visible) {
                        // One line only, with an ellipsis when the title is too long. Shadow
                        // settings come from the title through withShadow.
                        Text(
                            text = title.textValue(),
                            color = title.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.h1.withShadow(title)
                        )
                    }
                }
                // The trailing slot keeps a minimum of 72dp - 4dp = 68dp plus 12dp end padding,
                // even when actions is empty. That is 80dp in total, which narrows the title area.
                Row(
                    modifier = Modifier
                        .sizeIn(minWidth = 72.dp - 4.dp)
                        .padding(end = 12.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    actions()
                }
            }
        }
    }
}

@Composable
@Preview
private fun TopBarPreview() {
    // Turns the cancel icon white on the shared sample configuration. navButtonEnabled=false shows
    // the disabled, dimmed icon.
    val configuration = tobBarDefaultConfig.apply {
        cancelButton.foreground.color = GalleroColor(Color.White)
    }
    GalleroCommonTopBar(
        config = configuration,
        goBack = {},
        navButtonEnabled = false,
        actions = {}
    )
}

@Composable
@Preview
private fun TopBarPreviewNoCloseButton() {
    // With the cancel button hidden, the leading slot is empty and the title is centred.
    val configuration = tobBarDefaultConfig.apply {
        cancelButton.visible = false
    }
    GalleroCommonTopBar(config = configuration, goBack = {})
}

@Composable
@Preview
private fun TopBarPreviewNoIcon() {
    // With iconVisible=false the cancel control goes through GalleroButton instead of IconButton,
    // shown here in its disabled state.
    val configuration = tobBarDefaultConfig.apply {
        cancelButton.foreground.iconVisible = false
    }
    GalleroCommonTopBar(
        config = configuration,
        goBack = {},
        navButtonEnabled = false
    )
}
