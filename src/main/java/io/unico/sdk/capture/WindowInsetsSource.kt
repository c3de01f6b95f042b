package io.unico.sdk.capture

/** The window-insets (environment) source a camera session is built over; CameraOpenerListener resolves it from the ServiceLocator. No member is called. */
interface WindowInsetsSource
