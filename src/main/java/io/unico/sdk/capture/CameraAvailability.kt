package io.unico.sdk.capture

/** What CaptureModule registers the camera-availability lookup under; the [LockedCanvas] is one. */
interface CameraAvailability
