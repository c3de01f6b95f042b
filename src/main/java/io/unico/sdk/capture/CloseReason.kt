package io.unico.sdk.capture

/** Why the user closed the camera (CaptureEventListener.onUserClosedCameraManually). */
interface CloseReason
