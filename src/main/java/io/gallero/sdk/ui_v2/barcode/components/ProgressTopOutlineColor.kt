/*
 * Singleton (Palette) -> GalleroColor function object that always returns the palette's
 * sbColorOutline.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object ProgressTopOutlineColor : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor = palette.sbColorOutline
}
