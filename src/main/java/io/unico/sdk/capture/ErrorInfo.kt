package io.unico.sdk.capture

/** What a failed data load reports: the error it met (ErrorMapper.toErrorInfo). */
data class ErrorInfo(val error: Any?)
