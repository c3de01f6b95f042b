/*
 * Draws the top bar of the document screens from a GalleroLocalTopBar. The GalleroLocalTopBar
 * holds lambdas for the title and back button, an optional close icon, a background colour and a
 * slot for extra actions. Each time TopBar composes, it calls the two lambdas. It then places the
 * back button at the start, the title in the centre and the actions at the end of one Box. The
 * three parts are placed only by alignment, so they do not reserve space from each other.
 */
package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.utils.textValue

/** The top bar of a document screen: a back or close button, a title and the screen's own actions. */
class GalleroLocalTopBar(
    val title: () -> StyledText = { StyledText(text = "") },
    val backButton: () -> ButtonConfiguration = { ButtonConfiguration() },
    val closeIcon: (() -> ImageVector)? = null,
    val backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    val content: @Composable RowScope.() -> Unit = {},
)

/** Draws a GalleroLocalTopBar; the back button calls onBackClicked while closeEnabled holds. */
@Composable
fun TopBar(
    safeValues: GalleroLocalTopBar,
    closeEnabled: Boolean = true,
    onBackClicked: () -> Unit = {},
) {
    val back = safeValues.backButton()
    val title = safeValues.title()
    // The background is applied before the padding, so the colour fills the full width and the 4
    // dp only insets the content. The bar is at least 56 dp tall and grows with taller content.
    Box(
        Modifier.fillMaxWidth().heightIn(min = 56.dp)
            .background(safeValues.backgroundColor.colorOrPalette()).padding(horizontal = 4.dp)
    ) {
        if (back.visible) {
            val description = back.accessibilityDescription.textValue()
            val icon = safeValues.closeIcon
            // With a close icon, the button is an icon that carries the accessibility text as its
            // content description. Without one, it is a text button showing the back button's
            // text, with the same description set through semantics. closeEnabled disables either
            // kind while it is false.
            if (icon != null) {
                IconButton(onClick = onBackClicked, enabled = closeEnabled, modifier = Modifier.align(Alignment.CenterStart)) {
                    Icon(icon(), contentDescription = description, tint = back.foreground.color.colorOrPalette())
                }
            } else {
                TextButton(
                    onClick = onBackClicked, enabled = closeEnabled,
                    modifier = Modifier.align(Alignment.CenterStart).semantics { contentDescription = description }
                ) { Text(back.textValue(), color = back.foreground.color.colorOrPalette()) }
            }
        }
        if (title.visible) {
            Text(
                title.textValue(), modifier = Modifier.align(Alignment.Center),
                color = title.color.colorOrPalette(), style = LocalGalleroTheme.current.typography.h3
            )
        }
        // Always composed, even when content is the default empty lambda.
        Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically, content = safeValues.content)
    }
}
