package io.unico.sdk.capture

/**
 * Fetches a session from the backend (SessionHandlerImpl). Not SessionProvider: that name is the session-state
 * accessor (SessionProvider.java) and the device-profiling provider (SessionProvider.kt).
 */
interface SessionFetcher {
    suspend fun fetchSession(token: String, sessionMode: Request, metadata: List<String>): Outcome<SessionResponse>
}
