/*
 * Abstracts how cache operations run. The ordered factory queues them on a named queue of the
 * shared ordered executor. The other factory runs every operation immediately on the calling
 * thread, even through executeAsync.
 */
package com.instabug.early_crash.threading

import com.instabug.library.util.threading.PoolProvider

internal interface CacheExecutor {
    fun <T> executeSync(operation: () -> T): T
    fun executeAsync(operation: () -> Unit)

    object Factories {

        val CacheExecutorFactory = {
            OrderedCacheExecutor(PoolProvider.getInstance().orderedExecutor, "early-crashes-cache-op-exec")
        }

        val CacheOperationFactory = {
            object : CacheExecutor {
                override fun <T> executeSync(operation: () -> T): T = operation()

                /**
                 * Not actually asynchronous: the operation finishes before this returns.
                 */
                override fun executeAsync(operation: () -> Unit) = operation()
            }
        }

    }


}
