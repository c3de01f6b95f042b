package io.unico.internal

import io.unico.liveness.sdk.core.model.OzAbstractMedia
import kotlinx.coroutines.Deferred

/**
 * The part mediaSetLoader runs: [prepareMediaSet] on the main thread, then the pending [analysisResult]; the outcome
 * goes to [callback] in the shape LivenessContract.View.onMediaCaptured takes (code, media, message).
 */
internal interface AnalysisComponent {
    val analysisResult: Deferred<Result<*>>?
    val mediaSet: List<OzAbstractMedia>?
    val callback: ResultCallback

    fun prepareMediaSet()

    interface ResultCallback {
        fun reportResult(code: Int, mediaSet: List<OzAbstractMedia>? = null, message: String? = null)
    }
}
