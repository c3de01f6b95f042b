package app.briletia.commons

/**
 * App-wide executor that posts every task to the main thread's asynchronous handler.
 */
object ExecutorUI : AppExecutorMainThread() {
    override fun execute(task: Runnable) {
        handler.post(task)
    }
}
