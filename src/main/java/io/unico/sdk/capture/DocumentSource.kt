package io.unico.sdk.capture

/** The document source a camera session is built over; CameraOpenerListener resolves it from the ServiceLocator. No member is called. */
interface DocumentSource
