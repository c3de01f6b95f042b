package io.unico.sdk.capture

/**
 * Answers the current session's id (CaptureConfigRepositoryImpl; it called the type SessionProvider, but that name
 * stands for the session-state accessor of SessionProvider.java). Null when there is no session.
 */
interface SessionIdProvider {
    fun sessionId(): String?
}
