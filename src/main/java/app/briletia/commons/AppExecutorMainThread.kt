/*
 * Runs tasks on the thread of a wrapped Handler, the main thread by default, so it can be used
 * wherever an Executor is expected. Every method posts to that one handler, so tasks run one at a
 * time in queue order.
 */
package app.briletia.commons

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.core.os.HandlerCompat

import java.util.concurrent.Executor

@Suppress("MemberVisibilityCanBePrivate")
open class AppExecutorMainThread(val handler: Handler) : Executor {
    init {
        Log.d("init", "AppExecutorMainThread")
    }

    /**
     * The handler is asynchronous, so its messages are not held back by synchronization barriers.
     */
    constructor() : this(HandlerCompat.createAsync(Looper.getMainLooper()))

    override fun execute(task: Runnable) {
        handler.post(task)
    }

    /**
     * uptimeMillis is on the SystemClock.uptimeMillis clock, not wall time.
     */
    fun executeAtTime(task: Runnable, uptimeMillis: Long) = handler.postAtTime(task, uptimeMillis)
    fun postDelayed(task: Runnable, delayMillis: Long) = handler.postDelayed(task, delayMillis)
    fun sendMessage(msg: Message) = handler.sendMessage(msg)
}
