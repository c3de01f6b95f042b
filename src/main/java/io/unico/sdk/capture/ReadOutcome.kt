package io.unico.sdk.capture

/** What a ResultReader read: the media result, or a failure with its error code. */
sealed class ReadOutcome {
    data class Success(val result: MediaResult) : ReadOutcome()

    data class Failure(val code: Int) : ReadOutcome()
}
