/*
 * Gives Compose text styles an optional shared drop shadow and a font family fallback. The shadow
 * overloads taking a StyledText or ForegroundStyle read its useShadow flag and pass it to
 * withShadow(useShadow), which either returns the style unchanged or hands it to the no-argument
 * withShadow to copy it with the shared shadow. A private preview renders sample text with this
 * shadow.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Black at 35% alpha, shifted 3 units down with a 3-unit blur; every shadowed style uses this one
 * instance, so editing it changes all shadowed text.
 */
private val galleroShadow = Shadow(
    color = Color.Black.copy(alpha = 0.35f),
    offset = Offset(0f, 3f),
    blurRadius = 3f
)

@Preview
@Composable
private fun textWithShadow(
) {
    Box(modifier = Modifier.fillMaxWidth().height(56.dp).background(Color(android.graphics.Color.parseColor("#fff1b5")))) {
        Text(
            text = "Hello World!",
            modifier = Modifier.align(Alignment.Center),
            color = Color(android.graphics.Color.parseColor("#fff1b5")),
            style = GalleroTypography().h1.withShadow(),
        )
    }
}

/**
 * Only a null font family is filled in: a style with no family gets the passed family, while a
 * style that already has one comes back unchanged.
 */
internal fun TextStyle.withDefaultFontFamily(family: FontFamily) = if (this.fontFamily != null) { this } else { this.copy(fontFamily = family) }

@Composable
infix fun TextStyle.withShadow(galleroTextStyle: StyledText) = withShadow(useShadow = galleroTextStyle.useShadow)

/** The same, called with the style as first argument. */
@Composable
@JvmName("withShadowOf")
fun withShadow(style: TextStyle, galleroTextStyle: StyledText) = style withShadow galleroTextStyle

@Composable
infix fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle) = withShadow(useShadow = galleroForegroundStyle.useShadow)

@Composable
fun TextStyle.withShadow(useShadow: Boolean): TextStyle {
    return this.let {
        if (useShadow) {
            it.withShadow()
        } else {
            it
        }
    }
}

@Composable
fun TextStyle.withShadow(): TextStyle {
    // copy leaves the receiver untouched and replaces any shadow it already had.
    return this.copy(shadow = galleroShadow)
}
