/*
 * Drops the map keys and passes its rows to the wrapped collector, sorted with
 * BarcodeOrderComparator; sortedWith is stable, so tied rows keep the map's iteration order.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import kotlinx.coroutines.flow.FlowCollector

internal class SortedBarcodesMapper(private val collector: FlowCollector<List<BarcodeFormattedData>>): FlowCollector<Map<*, BarcodeFormattedData>> {

    override suspend fun emit(value: Map<*, BarcodeFormattedData>) = collector.emit(
        value.values.sortedWith(BarcodeOrderComparator())
    )
}
