/*
 * Adapts a nullable preview stream into a non-null one by collecting the source anew for each
 * downstream collector, so it stays cold and keeps source order.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [PreviewBitmap] objects only for those values for which the source flow emitted non-null values.
 * I.e. filter out all 'null'-s from the source.
 */
class PreviewBitmapFlow(private val source: Flow<PreviewBitmap?>) : Flow<PreviewBitmap> {
  override suspend fun collect(collector: FlowCollector<PreviewBitmap>) {
    source.collect(object : FlowCollector<PreviewBitmap?> {
      override suspend fun emit(`value`: PreviewBitmap?) {
        // Only a null wrapper is dropped; a PreviewBitmap whose bitmap is null still passes.
        if(value != null) {
          collector.emit(value)
        }
      }
    })
  }
}
