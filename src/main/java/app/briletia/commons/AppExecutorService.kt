/*
 * Wraps an ExecutorService and forwards every call to it unchanged, so subclasses can override
 * single methods while the rest keep the wrapped executor's behavior. Futures, results and
 * exceptions come straight from the wrapped executor. Lifecycle calls act on that executor, so
 * shutting down through any wrapper stops it for every holder.
 */
package app.briletia.commons

import android.util.Log

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

open class AppExecutorService(val executor: ExecutorService) : ExecutorService {
    /**
     * Logs once per construction, including when a singleton subclass is first initialized.
     */
    init {
        Log.d("init", "AppExecutorService")
    }

    /**
     * Returns false if the timeout elapses before the wrapped executor finishes terminating.
     */
    override fun awaitTermination(timeout: Long, unit: TimeUnit?) =
        executor.awaitTermination(timeout, unit)

    override fun execute(task: Runnable) {
        executor.execute(task)
    }

    /**
     * Blocks until every task has completed, normally or with an exception.
     */
    override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>?): MutableList<Future<T>> =
        executor.invokeAll(tasks)

    /**
     * Blocks until one task succeeds, returns its result and cancels the others; it throws if none
     * succeeds.
     */
    override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>?): T =
        executor.invokeAny(tasks)

    override fun isShutdown() = executor.isShutdown
    override fun isTerminated() = executor.isTerminated
    override fun shutdown() = executor.shutdown()
    override fun shutdownNow(): MutableList<Runnable> = executor.shutdownNow()
    override fun submit(task: Runnable?): Future<*> = executor.submit(task)
    override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>?, timeout: Long, unit: TimeUnit?): MutableList<Future<T>> =
        executor.invokeAll(tasks, timeout, unit)

    override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>?, timeout: Long, unit: TimeUnit?): T =
        executor.invokeAny(tasks, timeout, unit)

    override fun <T : Any?> submit(task: Callable<T>?): Future<T> = executor.submit(task)
    override fun <T : Any?> submit(task: Runnable?, result: T): Future<T> = executor.submit(task, result)
}
