/*
 * Draws two configurable Compose buttons: a bar button with the icon above the title, and a plain
 * button with the text followed by an optional icon. Both public entry points pass their
 * configuration to GalleroButtonAppearance. That function picks a Text, Outlined or Shape style
 * from the background fill, stroke colour and stroke width. It then builds the Material colours,
 * elevation, border and semantics, and hosts the caller's content inside one Material Button. The
 * content composables use the icon arguments and the visibility flags in the configuration to
 * decide what to draw, and two previews show sample configurations in the enabled, disabled and
 * progress states.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Shows one bar button for each pair of style and state: filled shape, outlined or transparent
 * text, each enabled, disabled or in progress. The style comes from the background values that
 * each block sets, not from a flag.
 */
@Composable
@Preview(showBackground = true)
private fun BarButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No icon argument is passed, so hasIcon is false and only the title is drawn.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Shape enabled"
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        // The title is visible, there is no icon and showProgress is true, so the title is drawn
        // transparent with a spinner over it and clicks do nothing.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Shape enabled"
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, onClick = {}, showProgress = true)
        Spacer(modifier = Modifier.height(8.dp))

        // The title is hidden and an icon is given, so hasTitle is false and the spinner takes the
        // icon's place.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Shape disabled"
            title.visible = false
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, iconVector = Icons.Default.AddCircle, onClick = {}, showProgress = true)
        Spacer(modifier = Modifier.height(8.dp))

        // The green fill is not transparent and the stroke width is 1.5, so the type is Outlined
        // with a gray border 1.5dp wide.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Outline enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            title.color = GalleroColor(Color.Blue)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }, iconVector = Icons.Default.AddCircle, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Outline enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }, iconVector = Icons.Default.AddCircle, onClick = {}, showProgress = true)
        Spacer(modifier = Modifier.height(8.dp))

        // The fill and stroke are both transparent, so the type is Text whatever the stroke width
        // is.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Text enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }, iconVector = Icons.Default.AddCircle, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Text enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }, iconVector = Icons.Default.AddCircle, onClick = {}, showProgress = true)
        Spacer(modifier = Modifier.height(8.dp))

        // With enabled false and no progress, the Material Button is disabled and the icon tint
        // drops to ContentAlpha.disabled.
        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Shape disabled"
            title.visible = false
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, iconVector = Icons.Default.AddCircle, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Outline disabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            title.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }, iconVector = Icons.Default.AddCircle, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroBarButton(config = BarButtonConfiguration().apply {
            title.text = "Text disabled"
            title.color = GalleroColor(Color.Blue)
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
        }, iconVector = Icons.Default.AddCircle, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Shows the same matrix of style and state for the plain button. No icon or progress arguments are
 * passed, so only the text is drawn.
 */
@Composable
@Preview(showBackground = true)
private fun ButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GalleroButton(config = ButtonConfiguration().apply {
            text = "Shape enabled"
            visible = true
            foreground.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroButton(config = ButtonConfiguration().apply {
            text = "Outline enabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroButton(config = ButtonConfiguration().apply {
            text = "Text enabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroButton(config = ButtonConfiguration().apply {
            text = "Shape disabled"
            visible = true
            foreground.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        GalleroButton(config = ButtonConfiguration().apply {
            text = "Outline disabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))

        // Only the fill is set to transparent here, so the type depends on the stroke colour and
        // stroke width defaults of the configuration.
        GalleroButton(config = ButtonConfiguration().apply {
            text = "Text disabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
        }, enabled = false, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Builds the bar button. The Material content colour is fixed to white, while the icon and title
 * use their own colours from the configuration. The padding defaults to 8dp on every side and the
 * text to the theme's caption2 style. showProgress goes both to the appearance, which blocks
 * clicks, and to the content, which swaps in spinners.
 */
@Composable
fun GalleroBarButton(
    modifier: Modifier = Modifier,
    config: BarButtonConfiguration,
    iconPainter: Painter? = null,
    iconVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.caption2,
    showProgress: Boolean = false
) = GalleroButtonAppearance(
    modifier = modifier,
    background = config.background,
    accessibilityString = config.accessibilityDescription.textValue(),
    contentColor = GalleroColor(Color.White),
    visible = config.visible,
    onClick = onClick,
    enabled = enabled,
    showProgress = showProgress,
    contentPadding = contentPadding
) { BarButtonContent(config, textStyle, iconPainter, iconVector, enabled, showProgress) }

/**
 * Stacks the icon above the title with a 6dp gap. hasIcon needs an icon argument and icon.visible
 * to be set. hasTitle needs title.visible and title text that is not blank. When both are false,
 * the column is empty.
 */
@Composable
private fun BarButtonContent(
    config: BarButtonConfiguration,
    textStyle: TextStyle,
    iconPainter: Painter?,
    iconVector: ImageVector?,
    enabled: Boolean,
    showProgress: Boolean = false
) {
    val hasIcon = (iconPainter != null || iconVector != null) && config.icon.visible
    val hasTitle = config.title.visible && config.title.text.isNotBlank()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (hasIcon) {
            // In progress, a 24dp spinner in the icon colour takes the place of the 24dp icon, so
            // the size stays the same. The painter wins over the vector, so the !! runs only when
            // the painter is null, and hasIcon then ensures the vector is non-null.
            if (showProgress) CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp,
                color = config.icon.color.colorOrPalette()
            )
            else Icon(
                modifier = Modifier.size(24.dp),
                painter = iconPainter ?: rememberVectorPainter(image = iconVector!!),
                contentDescription = null,
                tint = if (enabled) config.icon.color.colorOrPalette() else config.icon.color.colorOrPalette()
                    .copy(alpha = ContentAlpha.disabled)
            )
        }
        // The title hosts the spinner only when there is no icon, because with an icon the spinner
        // is already drawn above it. Otherwise the title is drawn in its own colour, faded by the
        // surrounding LocalContentAlpha.
        if (hasTitle) {
            if (!hasIcon && showProgress) {
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    // The invisible title keeps the button's size while the progress indicator is shown
                    Text(
                        text = config.title.textValue(),
                        color = GalleroColor(Color.Transparent).colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle withShadow config.title
                    )
                    // The spinner comes after the transparent text inside the centred Box, so it
                    // is drawn over the middle of the text's area.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 2.dp,
                        color = config.icon.color.colorOrPalette()
                    )
                }
            } else
                Text(
                    modifier = Modifier.alpha(LocalContentAlpha.current),
                    text = config.title.textValue(),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle withShadow config.title
                )
        }
    }
}

/**
 * Builds the plain button. Its content colour comes from config.foreground, its padding from
 * Material's default and its text from the theme's body1 style. It has no progress mode, so when
 * the button is enabled every click reaches onClick.
 */
@Composable
fun GalleroButton(
    modifier: Modifier = Modifier,
    config: ButtonConfiguration,
    iconPainter: Painter? = null,
    iconVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body1
) = GalleroButtonAppearance(
    modifier = modifier,
    background = config.background,
    accessibilityString = config.accessibilityDescription.textValue(),
    contentColor = config.foreground.color,
    visible = config.visible,
    onClick = onClick,
    enabled = enabled,
    contentPadding = contentPadding
) { DefaultButtonContent(config, textStyle, iconPainter, iconVector, enabled) }

/**
 * Places the text first in a row and a 20dp icon after it, with a 6dp gap between them. The text
 * has no colour of its own, so it takes the content colour that the Material Button provides,
 * unless the style holds a colour.
 */
@Composable
private fun DefaultButtonContent(
    config: ButtonConfiguration,
    textStyle: TextStyle,
    iconPainter: Painter?,
    iconVector: ImageVector?,
    enabled: Boolean,
) =
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = config.textValue(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle withShadow config.foreground
        )
        // The icon is drawn only when an icon argument exists and foreground.iconVisible is set.
        // The painter wins over the vector, so the !! runs only when the vector is the only
        // source.
        if ((iconPainter != null || iconVector != null) && config.foreground.iconVisible) {
            Spacer(modifier = Modifier.width(6.dp))
            Icon(
                modifier = Modifier.size(20.dp),
                painter = iconPainter ?: rememberVectorPainter(image = iconVector!!),
                contentDescription = null,
                tint = if (enabled) config.foreground.color.colorOrPalette() else config.foreground.color.colorOrPalette()
                    .copy(alpha = ContentAlpha.disabled)
            )
        }
    }

/**
 * Shared by both buttons. It returns without drawing anything when visible is false, works out the
 * button type, and then sets up a single Material Button that composes the given content inside
 * its row.
 */
@Composable
private fun GalleroButtonAppearance(
    modifier: Modifier,
    background: BackgroundStyle,
    accessibilityString: String?,
    contentColor: GalleroColor,
    visible: Boolean,
    onClick: () -> Unit,
    enabled: Boolean,
    showProgress: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable () -> Unit
) {
    if (!visible) return
    // Both values are true when the colour is transparent: backgroundColor for the fill and stroke
    // for the stroke.
    val backgroundColor = background.fillColor.isTransparent()
    val stroke = background.strokeColor.isTransparent()
    // The button type is resolved again whenever the fill, stroke colour or stroke width changes
    val buttonType = remember(backgroundColor, stroke, background.strokeWidth) {
        // A transparent fill with a transparent stroke, or with a stroke width of 0.0, gives Text.
        // Otherwise any positive width gives Outlined, even when the stroke colour is transparent,
        // and everything else gives Shape. For example, a red fill with width 0.0 gives Shape, and
        // a green fill with width 1.5 gives Outlined.
        if (backgroundColor && (stroke || background.strokeWidth == 0.0))
            GalleroButtonType.Text
        else if (background.strokeWidth > 0.0)
            GalleroButtonType.Outlined
        else GalleroButtonType.Shape
    }
    // The Outlined and Shape types both paint the fill colour, and their disabled colours are the
    // same colours at ContentAlpha.disabled. The Text type uses text button colours, whose
    // background is transparent.
    val colors = when (buttonType) {
        GalleroButtonType.Outlined, GalleroButtonType.Shape -> ButtonDefaults.buttonColors(
            backgroundColor = background.fillColor.colorOrPalette(),
            contentColor = contentColor.colorOrPalette(),
            disabledBackgroundColor = background.fillColor.colorOrPalette()
                .copy(alpha = ContentAlpha.disabled),
            disabledContentColor = contentColor.colorOrPalette()
                .copy(alpha = ContentAlpha.disabled)
        )
        GalleroButtonType.Text -> ButtonDefaults.textButtonColors(
            contentColor = contentColor.colorOrPalette(),
            disabledContentColor = contentColor.colorOrPalette()
                .copy(alpha = ContentAlpha.disabled)
        )
    }
    // The description and the Button role are added only when an accessibility string exists. With
    // null, this block adds nothing.
    val modifier = modifier.semantics {
        if (accessibilityString != null) {
            contentDescription = accessibilityString
            role = Role.Button
        }
    }
    // Only the Shape type rises when pressed, from 0dp to 2dp. The other types stay flat at 0dp.
    val elevation = if (buttonType == GalleroButtonType.Shape) ButtonDefaults.elevation(
        defaultElevation = 0.dp, pressedElevation = 2.dp
    ) else ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
    val shape = RoundedCornerShape(8.dp)
    // A border is drawn only for the Outlined type with a stroke colour that is not transparent,
    // so an Outlined button with a transparent stroke has no border. The border width is
    // strokeWidth in dp, so 1.5 gives 1.5.dp, and the border fades to ContentAlpha.disabled when
    // the button is disabled.
    val borderStroke = if (buttonType == GalleroButtonType.Outlined && stroke.not()) BorderStroke(
        background.strokeWidth.toFloat().dp, background.strokeColor.colorOrPalette()
            .let { if (enabled) it else it.copy(alpha = ContentAlpha.disabled) }
    ) else null
    // While showProgress is true, the button stays enabled even if enabled is false, so it keeps
    // the enabled colours, but its click handler does nothing. When showProgress is false, enabled
    // alone decides and clicks go to onClick.
    Button(
        onClick = { if (showProgress) {} else onClick() },
        modifier = modifier,
        enabled = enabled || showProgress,
        elevation = elevation,
        shape = shape,
        border = borderStroke,
        colors = colors,
        contentPadding = contentPadding,
        content = { content() }
    )
}
