package io.unico.sdk.capture

/** Posts an encrypted session to the backend (SessionApiClient implements it; nothing else in the tree calls it). */
interface SessionApi {
    suspend fun send(encryptedSession: String, sessionRequest: SessionApiRequest): ApiResult<SessionResponse>
}
