/*
 * Turns a ScanningState flow into a flow of preview bitmaps for a downstream collector.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.FlowCollector

// Passes on the preview bitmap of a shown result, or null for any other state.
internal class ScanningStatePreviewMapper<T> constructor(
    val collector: FlowCollector<T>
) : FlowCollector<ScanningState> {
    /**
     * The unchecked cast only holds if T is a nullable type matching previewBitmap.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ScanningState) {
        collector.emit(((value as? ShowResult)?.previewBitmap) as T)
    }
}
