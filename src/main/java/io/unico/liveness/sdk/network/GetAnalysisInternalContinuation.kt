/*
 * Stores the resume state for the service's getAnalysisInternal call. invokeSuspend keeps the
 * resumed value in resultValue, sets the sign bit of metadata and calls getAnalysisInternal again
 * with a null first argument and this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.unico.liveness.sdk.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetAnalysisInternalContinuation(
    private val service: OzForensicsService,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var metadata: Int = 0
    var resultValue: Any? = null
    var savedObject: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        resultValue = result.value
        metadata = Int.MIN_VALUE or metadata
        return service.getAnalysisInternal(null, this)
    }
}
