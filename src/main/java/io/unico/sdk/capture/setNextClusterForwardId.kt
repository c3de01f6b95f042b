/*
 * Wires the capture module: start registers UpSourceFactory, LeftSourceFactory and
 * DecryptingFactory with willNotDraw, keyed by the types DecryptingFactory later resolves by
 * class.
 */
package io.unico.sdk.capture

object setNextClusterForwardId {

    @JvmStatic
    fun start() {
        onUserClosedCameraManually()
    }

    private fun onUserClosedCameraManually() {
        willNotDraw.AcessoBioListener(getNextFocusUpId::class, UpSourceFactory)
        willNotDraw.AcessoBioListener(getNextFocusLeftId::class, LeftSourceFactory)
        willNotDraw.onSystemChangedTypeCameraTimeoutFaceInference(dispatchApplyWindowInsets::class, DecryptingFactory)
    }

    /**
     * Returns a new IndexedRunnable built with 8 on each call, typed as setWillNotCacheDrawing.
     */
    @JvmStatic
    fun onSystemChangedTypeCameraTimeoutFaceInference(): setWillNotCacheDrawing = IndexedRunnable(8)

}
