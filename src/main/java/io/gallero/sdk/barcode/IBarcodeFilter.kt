/*
 * Decides which found barcodes a scanner reports.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

interface IBarcodeFilter {
    fun acceptsBarcode(barcode: BarcodeItem): Boolean
}
