/*
 * State of the batch barcode list: the barcodes scanned so far (each text and format once, only
 * those the barcode filter accepts), their formatted titles as the formatter delivers them, and
 * whether the details sheet is open (scanning pauses meanwhile). Submit finishes the scan with the
 * listed barcodes.
 */
package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatchBarcodeListViewModel @Inject constructor() : ViewModel(), IBatchBarcodeListView.ViewModel {

    override val barcodes = MutableStateFlow<List<BarcodeItem>>(emptyList())

    private val detailsOpen = MutableStateFlow(false)
    val isDetailsOpen: StateFlow<Boolean> = detailsOpen

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    private var barcodeFilter: IBarcodeFilter? = null
    private var selectionLayerEnabled = false
    var formattedBarcodeDataMapper: FormattedBarcodeDataMapper? = null

    fun setBarcodeFilter(filter: IBarcodeFilter) {
        barcodeFilter = filter
    }

    fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    /** With the selection layer on, the camera overlay highlights the barcodes already listed. */
    fun isHighlighted(barcodeItem: BarcodeItem): Boolean =
        selectionLayerEnabled && barcodes.value.any { it.sameCode(barcodeItem) }

    /**
     * Adds the accepted barcodes not listed yet and tells the screen they are processed; the
     * formatter, if any, then runs off the main thread for each new one.
     */
    fun onBarcodesScanned(items: List<BarcodeItem>) {
        val new = items.filter { item ->
            barcodeFilter?.acceptsBarcode(item) != false && barcodes.value.none { it.sameCode(item) }
        }.distinctBy { it.text to it.barcodeFormat }
        barcodes.update { it + new }
        navChannel.trySend(BatchBarcodeNavEvent.NewBarcodesProcessed)
        val mapper = formattedBarcodeDataMapper ?: return
        new.forEach { item ->
            viewModelScope.launch {
                val data = withContext(Dispatchers.IO) { mapper.decodeFormattedData(item) }
                barcodes.update { list -> list.map { if (it.sameCode(item)) it.copy(formattedData = data) else it } }
            }
        }
    }

    override fun clearClick() {
        barcodes.value = emptyList()
    }

    override fun submitButtonClick() {
        navChannel.trySend(BatchBarcodeNavEvent.BarcodesScanFinished(barcodes.value))
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        barcodes.update { list -> list.filterNot { it.sameCode(barcodeItem) } }
    }

    override fun detailsOpened() {
        detailsOpen.value = true
    }

    override fun detailsClosed() {
        detailsOpen.value = false
    }

    private fun BarcodeItem.sameCode(other: BarcodeItem) = text == other.text && barcodeFormat == other.barcodeFormat
}
