/*
 * Navigation events of the barcode scanner: barcodes read or picked, a result waiting for
 * confirmation, and the scan that timed out.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

sealed class BarcodeNavigationEvents : Event {
    data class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null,
        val delayAfterScanMs: Long? = null,
    ) : BarcodeNavigationEvents()

    data class BarcodesSelected(
        val selected: List<BarcodeItem>,
        val automaticSelection: Boolean,
        val delayAfterScanMs: Long? = null,
    ) : BarcodeNavigationEvents()

    data class ShowConfirmationDialog(val result: BarcodeScanningResult) : BarcodeNavigationEvents()

    object SnappingTimeOut : BarcodeNavigationEvents()
}
