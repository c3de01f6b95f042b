package io.unico.sdk.capture

/** The locked canvas over the camera-availability service (CameraAvailabilityLookup). */
class LockedCanvas(private val service: CameraAvailable) : CameraAvailability
