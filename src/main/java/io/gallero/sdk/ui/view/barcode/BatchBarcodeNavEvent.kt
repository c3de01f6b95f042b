/*
 * Defines batch scanning navigation events: a finished scan carrying its barcodes, or a signal
 * that new barcodes were processed.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.utils.Event

sealed class BatchBarcodeNavEvent : Event {
    data class BarcodesScanFinished(val barcodes: List<BarcodeItem>) : BatchBarcodeNavEvent()
    object NewBarcodesProcessed : BatchBarcodeNavEvent()
}
