package io.unico.sdk.capture

/** The durations a sent report tells back (ReportGateway). */
data class CaptureDurations(
    val durationGetInformations: String,
    val durationSendLiveness: String
)
