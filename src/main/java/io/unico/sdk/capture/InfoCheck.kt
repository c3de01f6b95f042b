package io.unico.sdk.capture

/** Checks a value and answers the result (ApplicationInfoChecker). */
interface InfoCheck<T, R> {
    suspend fun check(value: T): R
}
