/*
 * Orders barcodes by format, then by textWithExtension; items equal in both compare as 0, so a
 * sorted set keeps only one.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal object BarcodeItemComparator: Comparator<BarcodeItem> {
    override fun compare(o1: BarcodeItem, o2: BarcodeItem): Int {
        val typeComparison = o1.barcodeFormat.compareTo(o2.barcodeFormat)
        if (typeComparison != 0) return typeComparison
        return o1.textWithExtension.compareTo(o2.textWithExtension)
    }
}
