/*
 * Covariant success-or-failure holder in which Nothing fills the unused type parameter.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

sealed class Result<out T, out E> {
    class Success<T>(val value: T) : Result<T, Nothing>()
    class Failure<E>(val error: E) : Result<Nothing, E>()
}
