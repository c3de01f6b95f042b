package io.unico.sdk.capture

/** The lens session over the running [CaptureSession] (LensSessionFactory). */
class LensSession(private val session: CaptureSession)
