/*
 * Provides dp/px conversion by screen density and a flow operator that rate-limits emissions.
 */
package io.gallero.sdk.flutter.utils

import android.content.Context
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

fun convertDpToPx(context: Context, dp: Float): Float {
    val resources = context.resources
    val metrics = resources.displayMetrics
    // For example, 16 dp at density 2.0 gives 32 px.
    return dp * metrics.density
}

fun convertPxToDp(context: Context, px: Float): Float {
    val resources = context.resources
    val metrics = resources.displayMetrics
    return px / metrics.density
}

// Emits the first value, then drops values until windowDuration has passed
fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    // Starts completed so the first value passes; while it is active, values are dropped. For
    // example, with 300 ms, values at 0, 100 and 350 ms emit at 0 and 350.
    var job: Job = Job().apply { complete() }
    // Cancels the pending timer when upstream ends so coroutineScope need not wait out the delay.
    return onCompletion { job.cancel() }.run {
        flow {
            coroutineScope {
                collect { value ->
                    if (!job.isActive) {
                        emit(value)
                        job = launch { delay(windowDuration) }
                    }
                }
            }
        }
    }
}

@JvmName("convertDpToPxOf")
fun Context.convertDpToPx(dp: Float): Float = convertDpToPx(this, dp)

@JvmName("convertPxToDpOf")
fun Context.convertPxToDp(px: Float): Float = convertPxToDp(this, px)

fun convertPxToDp(context: Context, px: Int): Float = convertPxToDp(context, px.toFloat())

@JvmName("convertIntPxToDpOf")
fun Context.convertPxToDp(px: Int): Float = convertPxToDp(this, px.toFloat())
