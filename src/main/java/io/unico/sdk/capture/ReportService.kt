package io.unico.sdk.capture

/** Sends a capture report and answers the references and durations the server gives back (ReportGateway). */
interface ReportService {
    fun sendReport(request: ReportRequest): ReportResponse
}
