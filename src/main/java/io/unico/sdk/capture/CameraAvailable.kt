package io.unico.sdk.capture

/** The camera-availability service that CameraAvailabilityLookup looks up. */
interface CameraAvailable
