/*
 * Suspends to give an isAttachedToWindow, or null when it has none.
 */
package io.unico.sdk.capture

interface setWillNotDraw {
    suspend fun onSystemClosedCameraTimeoutSession(): isAttachedToWindow?
}
