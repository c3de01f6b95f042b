/*
 * Picks the palette's sbColorSurfaceLow entry as the preview surface color.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

internal object PagePreviewSurfaceColor : (Palette) -> GalleroColor {
    override fun invoke(paletteColor: Palette): GalleroColor {
        // The result comes from the passed palette.
        return paletteColor.sbColorSurfaceLow
    }
}
