/*
 * App-wide executor whose single worker thread runs disk tasks strictly in submission order.
 */
package app.briletia.commons

import java.util.concurrent.Executors

object ExecutorDiskIO : AppExecutorService(
    Executors.newSingleThreadExecutor()
) {
    override fun execute(task: Runnable) {
        executor.execute(task)
    }
}
