/*
 * Draws a camera hint label: when visible, a rounded surface is filled and optionally outlined
 * from a BackgroundStyle, and the StyledText is centred inside it in the theme's body2 style, with
 * the text's own colour and shadow.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
internal fun GalleroCameraHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
    withPadding: Boolean = false,
    shape: Shape = RoundedCornerShape(4.dp),
) {

    // When visible is false nothing is emitted, so the hint takes no space in its parent layout.
    if (visible) {
        val hint = textValue(text)

        // The same shape clips the content and shapes the Surface, and merged semantics let
        // accessibility read the hint as a single node.
        Surface(
            modifier = modifier
                .sizeIn(minHeight = 24.dp)
                .clip(shape)
                .semantics(mergeDescendants = true) {},
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            border = if (background.strokeWidth > 0.0 && !background.strokeColor.isTransparent()) {
                // A border is drawn only for a positive stroke width with a non-transparent
                // colour; a width of 1.5 gives a 1.5 dp border.
                BorderStroke(background.strokeWidth.toFloat().dp, background.strokeColor.colorOrPalette())
            } else null,
        ) {
            // Hiding only the text still leaves the background surface, at its 24 dp minimum
            // height.
            if (text.visible) {
                // Padding adds the stroke width to the base 8 dp horizontal and 4 dp vertical, so
                // a stroke of 2 gives 10 dp and 6 dp and the text clears the border.
                Text(
                    modifier = Modifier
                        .then(if (withPadding) Modifier.safeContentArea(false, false) else Modifier)
                        .padding(
                            horizontal = 8.dp + background.strokeWidth.toFloat().dp,
                            vertical = 4.dp + background.strokeWidth.toFloat().dp
                        )
                        .wrapContentHeight(align = Alignment.CenterVertically),
                    text = hint,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalGalleroTheme.current.typography.body2.copy(color = text.color.colorOrPalette())
                        .withShadow(text)
                )
            }
        }
    }
}
