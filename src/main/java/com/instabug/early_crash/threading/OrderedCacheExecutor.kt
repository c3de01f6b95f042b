/*
 * Both methods use the same queue id, so sync and async operations share one ordered queue.
 */
package com.instabug.early_crash.threading

import com.instabug.library.util.threading.OrderedExecutorService
import java.util.concurrent.Callable

/**
 * An implementation of [CacheExecutor] backed by a [OrderedExecutorService]
 * */
internal class OrderedCacheExecutor(
    private val executor: OrderedExecutorService,
    private val execQId: String
) : CacheExecutor {

    /**
     * The caller blocks until the queued operation finishes, and failures come back through
     * Future.get wrapped in ExecutionException.
     */
    override fun <T> executeSync(operation: () -> T): T =
        executor.submit(execQId, Callable(operation)).get()

    override fun executeAsync(operation: () -> Unit) =
        executor.execute(execQId, Runnable(operation))

}
