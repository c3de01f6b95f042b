/*
 * Adapts an analysis listener into a plain function value, so code that takes a status callback
 * can drive the listener without knowing its interface.
 */
package io.unico.internal

import io.unico.liveness.sdk.analysis.AnalysisRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Forwards each analysis status to the listener on the main dispatcher. */
internal class AnalysisStatusHandler(private val listener: AnalysisRequest.AnalysisListener) :
    Function1<AnalysisRequest.AnalysisStatus, Unit> {

    private fun launchStatus(
        status: AnalysisRequest.AnalysisStatus,
    ) {
        // Each call builds a fresh scope, so invoke returns at once and the listener runs later on
        // the main thread; nothing holds or cancels these scopes.
        CoroutineScope(Dispatchers.Main).launch {
            listener.onStatusChange(status)
        }
    }

    override fun invoke(status: AnalysisRequest.AnalysisStatus) {
        launchStatus(status)
    }
}
