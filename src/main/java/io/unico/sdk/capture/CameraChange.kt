package io.unico.sdk.capture

/** A change of camera type on a face-inference timeout (CaptureEventListener). */
interface CameraChange
