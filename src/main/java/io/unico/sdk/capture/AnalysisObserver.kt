package io.unico.sdk.capture

/** Observer of the camera's frame analysis; CameraShutdown.shutdown() stops it. */
object AnalysisObserver {
    /** Nothing in the tree starts an analysis through this observer or tells what stopping it ends: it holds nothing to stop. */
    @JvmStatic
    fun stop() {
    }
}
