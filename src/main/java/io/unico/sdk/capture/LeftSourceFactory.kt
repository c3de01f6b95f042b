/*
 * Returns whatever setKeepScreenOn() yields on each call; setNextClusterForwardId.start registers
 * it for getNextFocusLeftId.
 */
package io.unico.sdk.capture

internal object LeftSourceFactory : () -> getNextFocusLeftId {
    override fun invoke(): getNextFocusLeftId = onSystemClosedCameraTimeoutSession()

    fun onSystemClosedCameraTimeoutSession(): getNextFocusLeftId = setKeepScreenOn()

}
