package io.unico.sdk.capture

/** The flash control over the running [CaptureSession] (FlashControlFactory). */
class FlashControl(private val session: CaptureSession)
