package io.unico.sdk.capture

/** A camera timeout event CameraTimeoutEventHandler forwards to the timeout listeners (no member is read in the tree). */
interface CameraTimeoutEvent
