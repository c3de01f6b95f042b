package io.unico.sdk.capture

/** The result of a data load: a value, or the error met (SensitiveDataUseCaseImpl). */
sealed class DataResult<out T> {
    data class Success<out T>(val value: T) : DataResult<T>()

    data class Error<out T>(val value: T) : DataResult<T>()
}
