/*
 * Derives a busy flag from scanning states; each collect re-collects the source and emits one
 * Boolean per state, repeats included.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits 'true' if the state is either [QualityAnalyze] or [Saving], otherwise 'false'
 */
class ProcessingStateFlow(private val source: Flow<ScanningState>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(object : FlowCollector<ScanningState> {
      override suspend fun emit(`value`: ScanningState) {
        // Finalize, Scanning and ErrorLimitReached all map to false.
        collector.emit(`value` is QualityAnalyze || `value` is Saving)
      }
    })
  }
}
