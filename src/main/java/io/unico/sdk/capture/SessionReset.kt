package io.unico.sdk.capture

/** Ends the active capture session (AcessoBioConfigJson.resetSessionIfActive). */
object SessionReset {
    fun perform() {
        SessionMonitor.active = false
    }
}
