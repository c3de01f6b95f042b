package io.unico.sdk.capture

/**
 * The start-up registration step IndexedRunnable runs for its index 4. What it registers is not told in the
 * tree (no file names it otherwise and nothing builds that index), so it registers nothing and says so.
 */
object LongClickListeners {
    @JvmStatic
    fun registerListeners(): Unit = throw UnsupportedOperationException("registration step not in the tree: what it registers is not told")
}
