/*
 * Turns each ScanningState pushed in into a busy flag and forwards it at once to the wrapped
 * collector.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits 'true' if the state is either [QualityAnalyze] or [Saving], otherwise 'false'
 */
class ProcessingStateCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<ScanningState> {
  /**
   * The Boolean is cast to T without a runtime check, so T must be Boolean or a supertype.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(`value`: ScanningState) {
    collector.emit((`value` is QualityAnalyze || `value` is Saving) as T)
  }
}
