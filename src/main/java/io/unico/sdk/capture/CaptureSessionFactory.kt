package io.unico.sdk.capture

/**
 * Supplies new capture sessions.
 */
internal object CaptureSessionFactory : (() -> CaptureSession) {

    override fun invoke(): CaptureSession {
        val session = create()

        return session
    }

    fun create(): CaptureSession {
        val session = CaptureSession.obtain()

        return session
    }

    /** Creates a new capture session. */
    fun createSession(): CaptureSession {
        return CaptureSession.obtain()
    }

}
