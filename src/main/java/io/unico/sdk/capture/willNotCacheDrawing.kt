/*
 * Wraps a setWillNotDraw and exposes its onSystemClosedCameraTimeoutSession result through a
 * suspending call.
 */
package io.unico.sdk.capture

internal class willNotCacheDrawing(
    private val source: setWillNotDraw
) {
    suspend fun onUserClosedCameraManually(): isAttachedToWindow? =
        source.onSystemClosedCameraTimeoutSession()
}
