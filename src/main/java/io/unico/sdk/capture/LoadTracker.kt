package io.unico.sdk.capture

/** Tracks the configuration load AcessoBioConfigJson starts: start() marks when it started. */
class LoadTracker {
    var startedAt: Long? = null
        private set

    fun start() {
        startedAt = System.currentTimeMillis()
    }
}
