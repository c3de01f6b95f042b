/*
 * Main-thread helpers: a guard that throws when called off the main thread, a runner that executes
 * inline on the main looper or posts to one shared main-looper Handler otherwise, and a long toast
 * routed through that runner.
 */
package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

import kotlin.jvm.JvmStatic

object ExecutionUtils {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    @Throws(IllegalStateException::class)
    fun ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread")
        }
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable finishes before this returns; from other threads it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, @StringRes messageRes: Int) {
        runOnUIThread { makeToast(context, messageRes) }
    }

    private fun makeToast(context: Context?, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }
}
