package io.unico.sdk.capture

/** A capture report: the JSON ReportGateway makes of it. */
data class ReportRequest(val json: String)
