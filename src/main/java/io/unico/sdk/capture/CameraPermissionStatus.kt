package io.unico.sdk.capture

/** The camera-permission state a liveness capture is given; it reports failures through [reporter] (JalvoLiaActivity). */
class CameraPermissionStatus(val reporter: StackTraceReporter)
