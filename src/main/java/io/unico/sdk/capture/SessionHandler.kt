package io.unico.sdk.capture

/** Requests a capture session for a token, a session mode and metadata (SessionHandlerImpl). */
interface SessionHandler {
    suspend fun requestSession(token: String, sessionMode: Request, metadata: List<String>): Outcome<Payload>
}
