/*
 * Runs a subclass's doInBackground on one worker thread shared by every instance, then hands the
 * result back to the thread that built the loader through a Handler. forceLoad cancels any pending
 * task and submits a new one. The completion callback caches the result and delivers it only while
 * the loader is started and not abandoned. Starting either delivers the cached result or triggers
 * a load.
 */
package io.gallero.sdk.util.loading

import android.content.Context
import android.content.Loader
import android.os.Handler
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/**
 * Loader that runs its tasks on a single thread shared by all instances.
 */
abstract class SingleThreadLoader<D>(context: Context?) : Loader<D>(context) {

    private var data: D? = null
    private val logger = LoggerProvider.logger
    private var future: Future<*>? = null
    private val handler = Handler()
    @Volatile
    private var loadGeneration = 0
    /**
     * Runs on the shared worker thread, then posts delivery back onto the creating thread's
     * looper.
     */
    private val loadDataTask = Runnable {
        val generation = loadGeneration
        val value = try {
            doInBackground()
        } catch (e: Exception) {
            logger.d("Loader", "Load failed: $e")
            handler.post {
                if (generation == loadGeneration) {
                    future = null
                    if (isStarted && !isAbandoned) deliverResult(null)
                }
            }
            return@Runnable
        }
        handler.post { if (generation == loadGeneration) dispatchOnLoadComplete(value) }
    }

    private fun dispatchOnLoadComplete(data: D) {
        // Clearing future marks that no load is in flight, so a later start with no data forces a
        // new load.
        future = null

        // The result is cached even when it is not delivered, so the next start can deliver it
        // without reloading.
        this.data = data

        if (isAbandoned) {
            logger.d("Loader", "Loader was abandoned, not delivering")
            return
        }

        if (isStarted) {
            logger.d("Loader", "Delivering new result=$data")
            deliverResult(data)
        } else {
            logger.d("Loader", "Loader was stopped, not delivering")
        }
    }

    override fun onForceLoad() {
        super.onForceLoad()
        try {
            loadGeneration++
            future?.cancel(true)
            future = executor?.submit(loadDataTask)
        } catch (e: RejectedExecutionException) {
            deliverResult(null)
        }
    }

    override fun onReset() {
        super.onReset()
        future?.cancel(true)
        data = null
        future = null
    }

    override fun onStartLoading() {
        super.onStartLoading()
        if (data != null) {
            deliverResult(data)
        } else if (takeContentChanged() || future == null) {
            forceLoad()
        } else {
            logger.d("OCR", "Doing nothing")
        }
    }

    abstract fun doInBackground(): D

    companion object {
        private var executor: ExecutorService? = null
    }

    init {
        // Locking on the class means concurrent constructors create exactly one shared executor.
        synchronized(SingleThreadLoader::class.java) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
        }
    }
}
