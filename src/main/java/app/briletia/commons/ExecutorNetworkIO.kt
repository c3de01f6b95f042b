package app.briletia.commons

import java.util.concurrent.Executors

/**
 * App-wide network executor with a fixed pool that runs at most one task per processor at once;
 * further tasks wait in its queue.
 */
object ExecutorNetworkIO :
    AppExecutorService(Executors.newFixedThreadPool(AppExecutors.NUMBER_OF_CORES)) {
    override fun execute(task: Runnable) {
        executor.execute(task)
    }
}
