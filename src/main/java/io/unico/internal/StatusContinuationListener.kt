package io.unico.internal

import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.exceptions.OzException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Turns a callback-style StatusListener into a coroutine result: an error resumes with false and
 * success with true. A continuation resumes only once, so a second callback throws.
 */
class StatusContinuationListener(private val continuation: Continuation<Boolean>) : StatusListener<Unit> {

    override fun onError(exception: OzException) {
        continuation.resume(false)
    }

    override fun onSuccess(result: Unit) {
        continuation.resume(true)
    }

}
