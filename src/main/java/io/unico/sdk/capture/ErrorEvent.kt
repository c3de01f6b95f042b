package io.unico.sdk.capture

/** A caught throwable with the details the reporter sends along. */
class ErrorEvent(val throwable: Throwable, val detail: ErrorDetails)

typealias ErrorReport = ErrorEvent
