package io.unico.sdk.capture

/** The result of a backend request: the value, or the [ErrorInfo] of the failure. */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()

    data class Failure(val error: ErrorInfo) : ApiResult<Nothing>()

    fun valueOrNull(): T? = (this as? Success<T>)?.value
}
