package io.unico.internal

import io.unico.liveness.sdk.exceptions.OzException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the main-thread step of [owner], waits for its pending request and
 * reports the outcome to its callback: -1 with the media set on success or
 * when nothing is pending, otherwise the API error code (30 when there is none)
 * with the error message.
 */
internal fun mediaSetLoader(owner: AnalysisComponent): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main) {
        owner.prepareMediaSet()
    }
    val result = owner.analysisResult?.await()
    if (result != null && !result.isSuccess) {
        val error = result.exceptionOrNull()
        val callback = owner.callback
        val code = (error as? OzException)?.apiErrorCode ?: 30
        callback.reportResult(code, message = error?.message)
    } else {
        owner.callback.reportResult(-1, owner.mediaSet)
    }
}
