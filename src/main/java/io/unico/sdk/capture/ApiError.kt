package io.unico.sdk.capture

/**
 * The failure ModeRequestHandler reports for a request it cannot send or read ([ApiResult.Failure] takes an
 * [ErrorInfo]). The tree gives only the message; the code is a neutral 0.
 */
fun ApiError(message: String): ErrorInfo = ErrorInfo(message, 0)
