package io.unico.sdk.capture

/** The parameters a capture converter converts (CaptureConverter). */
interface CaptureParams
