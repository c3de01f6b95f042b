/*
 * Supplies the active theme through a composition local, adds helpers that fade or hide modifiers
 * and colors based on a condition, and resolves palette colors from whichever theme is in scope.
 */
@file:JvmName("GalleroThemeKt")

package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Readers with no provider above them get a theme built entirely from defaults.
 */
val LocalGalleroTheme =
    compositionLocalOf {
      GalleroTheme()
    }

@Composable
@ReadOnlyComposable
fun Modifier.alphaDimIf(cond: Boolean, alpha: Float = 0.60f): Modifier {
  // The alpha applies to the whole drawn layer, children included, and the layer stays fully
  // opaque when cond is false.
  return this.graphicsLayer(alpha = if (cond) alpha else 1.0f)
}

@Composable
@ReadOnlyComposable
fun Color.alphaDimIf(cond: Boolean, alpha: Float = 0.60f): Color {
  return if (cond) {
    // copy replaces the existing alpha instead of scaling it, so a color at alpha 0.3 comes out at
    // 0.60.
    this.copy(alpha = alpha)
  } else this
}

@Composable
@ReadOnlyComposable
fun Modifier.alphaHideIf(cond: Boolean): Modifier {
  // A zero-alpha layer is invisible but is still measured and placed, so it keeps its space in the
  // layout.
  return this.graphicsLayer(alpha = if (cond) 0.0f else 1.0f)
}

@Composable
@ReadOnlyComposable
fun Color.alphaHideIf(cond: Boolean): Color {
  return if (cond) {
    this.copy(alpha = 0.0f)
  } else this
}

@Composable
@ReadOnlyComposable
fun paletteColor(colorResolve: Palette.() -> GalleroColor): Color {
  val theme = LocalGalleroTheme.current
  // The lambda picks the color from the current theme's palette, so readers follow whichever theme
  // is provided.
  return colorResolve(theme.palette).colorOrPalette()
}
