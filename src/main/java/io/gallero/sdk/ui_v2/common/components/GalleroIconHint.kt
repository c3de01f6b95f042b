/*
 * Draws a hint banner: a surface filled and optionally outlined from a BackgroundStyle, holding a
 * row with an optional tinted icon and up to two lines of styled text. Nothing is composed while
 * visible is false, and the icon and text each follow their own visible flag.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Callers toggle the hint through visible instead of skipping the call, and shape defaults to
 * square corners with a 0.dp radius.
 */
@Composable
fun GalleroIconHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    icon: IconStyle,
    iconImage: Painter,
    background: BackgroundStyle,
    withPadding: Boolean = true,
    text: StyledText,
    shape: RoundedCornerShape = RoundedCornerShape(0.dp),
) {
    if (visible) {
        // The surface is at least 24.dp tall, and clipping to shape keeps children inside rounded
        // corners. Merged semantics let accessibility read icon and text as one node. A border is
        // drawn only when strokeWidth is above zero and the stroke color is not transparent, so a
        // width of 0 gives a null border.
        Surface(
            modifier = modifier
                .sizeIn(minHeight = 24.dp)
                .clip(shape)
                .semantics(mergeDescendants = true) {},
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            border = if (background.strokeWidth > 0 && !background.strokeColor.isTransparent())
                BorderStroke(
                    width = background.strokeWidth.dp,
                    color = background.strokeColor.colorOrPalette()
                ) else null
        ) {
            // The 16.dp inner padding always applies, and withPadding only adds the
            // safeContentArea modifier on top of it.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .then(if (withPadding) Modifier.safeContentArea(false, false) else Modifier),
                verticalAlignment = Alignment.Top
            ) {
                if (icon.visible) {
                    Icon(
                        painter = iconImage,
                        contentDescription = "",
                        modifier = Modifier.wrapContentSize(),
                        tint = icon.color.colorOrPalette()
                    )
                    // Padding an empty Spacer by 8.dp on every side makes it 16.dp wide, which
                    // sets the gap between icon and text.
                    Spacer(modifier = Modifier.padding(8.dp))
                }
                if (text.visible) {
                    // fillMaxWidth takes the row width left after the icon, and text that runs
                    // past two lines ends in an ellipsis. The StyledText color replaces the body2
                    // color before the shadow is applied.
                    Text(
                        text = text.textValue(),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = LocalGalleroTheme.current.typography.body2.copy(
                            color = text.color.colorOrPalette()
                        ).withShadow(text)
                    )
                }
            }
        }
    }
}
