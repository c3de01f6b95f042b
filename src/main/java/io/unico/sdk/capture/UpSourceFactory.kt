/*
 * Returns whatever getKeepScreenOn() yields on each call; setNextClusterForwardId.start registers
 * it for getNextFocusUpId.
 */
package io.unico.sdk.capture

internal object UpSourceFactory : () -> getNextFocusUpId {
    override fun invoke(): getNextFocusUpId = onSystemClosedCameraTimeoutSession()

    fun onSystemClosedCameraTimeoutSession(): getNextFocusUpId = getKeepScreenOn()

}
