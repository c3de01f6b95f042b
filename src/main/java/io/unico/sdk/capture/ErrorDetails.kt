package io.unico.sdk.capture

/** What went wrong: a code (tag) and a readable message. */
data class ErrorDetails(val code: String, val message: String)

typealias ErrorDetail = ErrorDetails
