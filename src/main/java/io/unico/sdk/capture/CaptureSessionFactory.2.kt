package io.unico.sdk.capture

/**
 * Supplies new capture sessions.
 */
internal object CaptureSessionFactory : () -> Any {

    /** Creates a new capture session. */
    fun createSession(): CaptureSession {
        return CaptureSessionImpl()
    }

    override fun invoke(): Any = createSession()
}
