/*
 * Cancels coroutine jobs, contexts and scopes through null-tolerant extensions, and retries
 * suspending work with growing delays. The list variants pass each job to the matching single-job
 * variant and then clear the list, so the list can be refilled afterwards. Every cancel stops the
 * children before the job itself, and the scope variant works through its context.
 */
package delivery.borabora.common.extensions

import android.util.Log
import app.briletia.core.extensions.isNotNullOrEmpty
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

inline fun ArrayList<Job>?.cancelAll() {
    // A null or empty list returns at once; otherwise every job is cancelled, whatever its state.
    if (this == null || !this.isNotNullOrEmpty()) return
    forEach { job -> job.cancelJobAndChildren() }
    clear()
}

inline fun ArrayList<Job>?.cancelIfActive() {
    if (this == null || !this.isNotNullOrEmpty()) return
    forEach { job -> job.cancelIfActive() }
    clear()
}

inline fun ArrayList<Job>?.cancelIfActiveOrCompleted() {
    if (this == null || !this.isNotNullOrEmpty()) return
    forEach { job -> job.cancelIfActiveOrCompleted() }
    clear()
}

fun Job?.cancelJobAndChildren() {
    this?.cancelChildren()
    this?.cancel()
}

fun Job?.cancelIfActive() {
    if (this?.isActive == true) this.cancelJobAndChildren()
}

/**
 * Finished jobs are reached too; only jobs that are neither active nor completed, such as new lazy
 * jobs or ones already cancelling, are left untouched.
 */
fun Job?.cancelIfActiveOrCompleted() {
    if ((this?.isActive == true) || (this?.isCompleted == true))
        this.cancelJobAndChildren()
}

fun CoroutineContext?.cancelJobAndChildren(cause: CancellationException? = null) {
    this?.cancelChildren(cause)
    this?.cancel(cause)
}

fun CoroutineContext?.cancelIfActive(cause: CancellationException? = null) {
    if (this?.isActive == true) this.cancelJobAndChildren(cause)
}

@Suppress("NOTHING_TO_INLINE")
inline fun CoroutineScope?.cancelIfActive(cause: CancellationException? = null) {
    this?.coroutineContext.cancelIfActive(cause)
}

// Tries block up to `times` times with a growing delay between failures, then makes one last attempt.
suspend inline fun <T> retry(
    times: Int = 5, initialDelayMillis: Long = 1000, delayFactor: Double = 2.0, block: suspend () -> T
): T {
    // With the defaults, the waits after failures are 1000, 2000, 4000, 8000 and 16000 ms, so the
    // sixth call starts about 31 s in. An exception from that sixth call reaches the caller.
    var currentDelay = initialDelayMillis
    repeat(times) {
        try {
            return block()
        } catch (ex: Exception) {
            Log.w("CoroutinesExt", ex)
        }
        delay(currentDelay)
        currentDelay = (currentDelay * delayFactor).toLong()
    }
    return block()
}
