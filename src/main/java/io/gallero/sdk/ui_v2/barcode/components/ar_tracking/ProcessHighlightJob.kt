/*
 * Asks the shouldHighlight predicate about the element's barcode item and records the answer on
 * the element's shouldHighlight flag.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Processes the highlight
 */
internal suspend fun <T> processHighlightJob(
    barcodeElement: BarcodeElement<T>,
    shouldHighlight: (BarcodeItem) -> Boolean
) {
    barcodeElement.shouldHighlight = shouldHighlight.invoke(barcodeElement.barcodeItem)
}
