package io.unico.sdk.capture

/** Runs a [SessionRequest] (SessionCoroutine). */
interface SessionRepository {
    suspend fun execute(request: SessionRequest): SessionResult
}
