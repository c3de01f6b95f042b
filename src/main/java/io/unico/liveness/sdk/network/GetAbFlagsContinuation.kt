/*
 * Stores the resume state for the service's updateABFlags call. invokeSuspend saves the resumed
 * value in repo, sets the sign bit of label and calls updateABFlags again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.unico.liveness.sdk.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetAbFlagsContinuation(
    private val service: OzForensicsService,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var repo: Any? = null
    var label: Int = 0
    var savedObject: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        label = Int.MIN_VALUE or label
        repo = result.value
        return service.updateABFlags(this)
    }
}
