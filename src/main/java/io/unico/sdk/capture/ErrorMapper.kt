package io.unico.sdk.capture

/** Gives the [ErrorInfo] of a failed data load (SensitiveDataUseCaseImpl); the load already reports one. */
object ErrorMapper {
    @JvmStatic
    fun toErrorInfo(error: ErrorInfo): ErrorInfo = error
}
