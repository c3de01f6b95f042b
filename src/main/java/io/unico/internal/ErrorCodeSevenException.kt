package io.unico.internal

/** Failure the SDK's error reporter (ErrorReportCoroutine) hands on as OzException code 7; nothing in the tree throws it yet. */
internal class ErrorCodeSevenException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
