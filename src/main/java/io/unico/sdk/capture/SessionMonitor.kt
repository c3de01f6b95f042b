package io.unico.sdk.capture

/** Whether a capture session is active; SessionReset ends it (AcessoBioConfigJson.resetSessionIfActive). */
object SessionMonitor {
    @Volatile
    var active: Boolean = false

    fun isActive(): Boolean = active
}
