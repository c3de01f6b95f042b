package io.unico.sdk.capture

/** Receives each captured frame (SurfaceTextureHandler). */
interface FrameListener {
    fun onFrame(frame: CapturedFrame)
}
