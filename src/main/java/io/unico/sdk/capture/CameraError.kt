package io.unico.sdk.capture

/** A camera failure a [FaceScanSessionCallback] is told of; no member is called on it. */
interface CameraError
