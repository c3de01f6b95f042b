package io.unico.sdk.capture

/** The autofill hints over the running [CaptureSession] (AutofillHintsFactory). */
class AutofillHints(private val session: CaptureSession)
