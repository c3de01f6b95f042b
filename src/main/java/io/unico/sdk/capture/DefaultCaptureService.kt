package io.unico.sdk.capture

/** The capture service registered by default over the registered [CaptureBackend] (DecryptedCallable). */
class DefaultCaptureService(private val backend: CaptureBackend) : CaptureService(null)
