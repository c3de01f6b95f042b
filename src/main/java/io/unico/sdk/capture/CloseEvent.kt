package io.unico.sdk.capture

/** The event of a camera the user closed (CaptureEventListener.onUserClosedCameraManually). */
interface CloseEvent
