/*
 * The contract between the batch barcode list (a bottom sheet) and its view model.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem
import kotlinx.coroutines.flow.Flow

interface IBatchBarcodeListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        /** The scanned barcodes, oldest first. */
        val barcodes: Flow<List<BarcodeItem>>

        fun clearClick()
        fun submitButtonClick()
        fun deleteScannedBarcode(barcodeItem: BarcodeItem)
        fun detailsOpened()
        fun detailsClosed()
    }
}
