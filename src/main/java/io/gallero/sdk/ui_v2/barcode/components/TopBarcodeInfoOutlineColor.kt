/*
 * Private function object mapping any Palette to its sbColorOutline color value.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object TopBarcodeInfoOutlineColor : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor = palette.sbColorOutline
}
