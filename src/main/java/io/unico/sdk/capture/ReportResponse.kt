package io.unico.sdk.capture

/** What [ReportService.sendReport] answers (ReportGateway reads these). */
interface ReportResponse {
    fun userReference(): String
    fun sessionReference(): String
    fun durationGetInformations(): String
    fun durationSendLiveness(): String
}
