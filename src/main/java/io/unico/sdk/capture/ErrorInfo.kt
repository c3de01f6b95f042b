package io.unico.sdk.capture

/** What a failed request or data load reports: a message and a code (CaptureConfigRepositoryImpl, ErrorMapper). */
data class ErrorInfo(val message: String, val code: Int)
