/*
 * Runs a block on the main thread after a delay.
 */
package app.briletia.commons.util

import android.os.Handler
import android.os.Looper

fun postDelayed(delayMillis: Long, block: () -> Unit): Boolean =
    Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
