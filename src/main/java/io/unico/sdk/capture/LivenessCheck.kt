package io.unico.sdk.capture

/** The liveness check over the running [CaptureSession] (LivenessCheckFactory). */
class LivenessCheck(private val session: CaptureSession)
