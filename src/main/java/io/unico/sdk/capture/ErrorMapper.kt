package io.unico.sdk.capture

/** Turns the error of a failed data load into [ErrorInfo] (SensitiveDataUseCaseImpl). */
object ErrorMapper {
    @JvmStatic
    fun toErrorInfo(error: Any?): ErrorInfo = error as? ErrorInfo ?: ErrorInfo(error)
}
