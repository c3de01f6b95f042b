package io.unico.sdk.capture

/** The result of a backend request: the value, or the [ErrorInfo] of the failure. */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()

    data class Failure(val error: ErrorInfo) : ApiResult<Nothing>()

    fun valueOrNull(): T? = (this as? Success<T>)?.value

    /** Runs [action] with the value of a success (AcessoBioConfigJson's project-info request); answers this result. */
    inline fun onSuccess(action: (T) -> Unit): ApiResult<T> {
        if (this is Success) action(value)
        return this
    }

    /** Runs [action] with the error of a failure; answers this result. */
    inline fun onFailure(action: (ErrorInfo) -> Unit): ApiResult<T> {
        if (this is Failure) action(error)
        return this
    }
}
