/*
 * Registers Recreate3's shared instance with willNotDraw as the provider for finishAndRemoveTask,
 * and builds a setWillNotCacheDrawing as a CacheDrawer.
 */
package io.unico.sdk.capture

public object recreate {

    /**
     * Registers [Recreate3] as the provider of [finishAndRemoveTask].
     */
    @JvmStatic
    public fun startCapture() {
        launchCapture()
    }

    private fun launchCapture() {
        willNotDraw.onSystemChangedTypeCameraTimeoutFaceInference(
            finishAndRemoveTask::class,
            Recreate3.AcessoBioListener
        )
    }

    @JvmStatic
    public fun onSystemClosedCameraTimeoutSession(): setWillNotCacheDrawing {
        return CacheDrawer(
            6
        )
    }
}
