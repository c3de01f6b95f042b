package io.unico.sdk.capture

/** Holds the started session whose id CameraTimeoutEventHandler hands to the timeout listeners (set by whoever starts it). */
object MainLooperHolder {
    lateinit var start: CaptureParams
}
