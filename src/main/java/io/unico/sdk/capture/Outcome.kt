package io.unico.sdk.capture

/** The answer of a capture request or check: its value, or the failure that stopped it. */
sealed class Outcome<out T> {
    class Success<out T>(val value: T) : Outcome<T>() {
        fun data(): T = value
    }

    class Failure(val reason: Throwable) : Outcome<Nothing>() {
        fun error(): Throwable = reason
    }
}
