/*
 * Wraps a coroutine Job as the SDK's Cancelable, forwarding cancel to the Job.
 */
package io.unico.internal

import io.unico.liveness.sdk.core.Cancelable
import kotlinx.coroutines.Job

fun Job.toCancelable(): Cancelable {
    return object : Cancelable {
        override fun cancel() {
            this@toCancelable.cancel()
        }
    }
}
