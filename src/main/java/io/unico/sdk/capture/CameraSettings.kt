package io.unico.sdk.capture

/** The camera settings a camera controller hands out and takes back (CameraController). */
interface CameraSettings
