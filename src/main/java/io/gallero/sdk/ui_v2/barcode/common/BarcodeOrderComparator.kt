/*
 * Sorts barcode rows so that unfinished rows come before finished ones.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis

/**
 * Incomplete barcodes first, completed ones ordered by their timestamp
 */
internal class BarcodeOrderComparator: Comparator<BarcodeFormattedData> {

    override fun compare(o1: BarcodeFormattedData, o2: BarcodeFormattedData): Int {
        // A row is finished once count reaches expectedCount. Unfinished rows get key 0, and a
        // finished row without a timestamp uses the current time; for example, 2 of 2 with a null
        // timestamp sorts last.
        val ts1 = if (o1.count >= o1.expectedCount) { o1.timestamp ?: currentSyncTimeMillis() } else { 0L }
        val ts2 = if (o2.count >= o2.expectedCount) { o2.timestamp ?: currentSyncTimeMillis() } else { 0L }
        return compareValues(ts1, ts2)
    }

}
