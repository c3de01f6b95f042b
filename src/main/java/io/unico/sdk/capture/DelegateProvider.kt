package io.unico.sdk.capture

/**
 * Creates the delegate CaptureConfigRepositoryImpl tags with the session id and sends along (as JSON) with the
 * configuration request.
 */
interface DelegateProvider {
    fun createDelegate(): Delegate

    interface Delegate {
        fun attachSessionId(sessionId: String)
    }
}
