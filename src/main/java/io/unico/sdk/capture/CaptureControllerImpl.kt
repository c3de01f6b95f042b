package io.unico.sdk.capture

/** The controller over the registered [CaptureDelegate] (ControllerFactory). */
class CaptureControllerImpl(private val delegate: CaptureDelegate) : CaptureController
