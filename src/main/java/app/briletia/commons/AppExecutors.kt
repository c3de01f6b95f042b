/*
 * Groups executor types by purpose: UI posts to the main thread, each DiskIO owns one serial
 * thread, and each NetworkIO owns a pool sized to the processor count.
 */
package app.briletia.commons

import java.util.concurrent.Executors

@Suppress("MemberVisibilityCanBePrivate")
object AppExecutors {
    class UI : AppExecutorMainThread()
    class DiskIO : AppExecutorService(Executors.newSingleThreadExecutor())
    class NetworkIO : AppExecutorService(Executors.newFixedThreadPool(NUMBER_OF_CORES))

    val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

}
