package io.unico.sdk.capture

/**
 * Coordinates a capture over its [CaptureController]. CaptureCoordinatorFactory builds it without a controller,
 * FitsWindowsFactory with the registered one.
 */
class CaptureCoordinator(private val controller: CaptureController? = null)
