package io.unico.sdk.capture

/** The user and session references of a sent report (ReportGateway). */
data class CaptureReference(
    val userReference: String,
    val sessionReference: String
)
