/*
 * Barcode filters: the base accepts every barcode; the others keep only UPC/EAN codes with an
 * extension, only codes without one, or only texts matching a regular expression.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem

open class BarcodeFilter : IBarcodeFilter {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean = true
}

private val EAN_UPC = setOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)

class BarcodeExtensionsFilter : BarcodeFilter() {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean =
        barcode.barcodeFormat in EAN_UPC && barcode.textWithExtension != barcode.text
}

class BarcodeEanUpcNoExtensionsFilter : BarcodeFilter() {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean =
        barcode.barcodeFormat !in EAN_UPC || barcode.textWithExtension == barcode.text
}

class BarcodeRegexFilter(pattern: String) : BarcodeFilter() {
    private val regex = Regex(pattern)

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean = regex.matches(barcode.textWithExtension)
}
