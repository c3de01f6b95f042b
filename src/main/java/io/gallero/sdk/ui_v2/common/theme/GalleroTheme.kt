/*
 * Bundles the palette, typography and localization used by the UI, and turns a textual color
 * reference into a color from the palette's named map, throwing when the lookup finds nothing.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Palette

class GalleroTheme(
    val palette : Palette = Palette(),
    val typography : GalleroTypography = GalleroTypography(),
    val localization: Localization = Localization(),
) {
  // Resolves a palette color by name; unknown names are rejected
  @Composable
  @ReadOnlyComposable
  fun getColorBy(name : String) : Color {
    // Only the text after the first '?' is used as the key, so "?a?b" is looked up as "a?b".
    return (palette.namedMap[name.substringAfter("?", "")]?.colorOrPalette()
        ?: throw IllegalArgumentException("Unknown color name: $name"))
  }
}
