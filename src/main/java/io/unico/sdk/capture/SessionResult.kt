package io.unico.sdk.capture

/** What a [SessionRepository] gives: success with its flag, or the [SessionError] that stopped it. */
sealed class SessionResult {
    class Success(val value: Boolean) : SessionResult()

    class Failure(val error: SessionError) : SessionResult()

    /** Runs [block] on a success; answers this result for chaining. */
    fun onSuccess(block: (Boolean) -> Unit): SessionResult {
        if (this is Success) block(value)
        return this
    }

    /** Runs [block] on a failure; answers this result for chaining. */
    fun onFailure(block: (SessionError) -> Unit): SessionResult {
        if (this is Failure) block(error)
        return this
    }
}
