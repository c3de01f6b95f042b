/*
 * Private singleton function object that picks sbColorSurfaceLow from any Palette passed to it.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object TopBarcodeInfoSurfaceLowColor : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor = palette.sbColorSurfaceLow
}
