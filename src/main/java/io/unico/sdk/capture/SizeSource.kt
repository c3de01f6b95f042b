package io.unico.sdk.capture

/** The size (changed) source a camera session is built over; CameraOpenerListener resolves it from the ServiceLocator. No member is called. */
interface SizeSource
