package io.unico.sdk.capture

internal object CaptureSessionFactory : (() -> CaptureSession) {

    override fun invoke(): CaptureSession {
        val session = create()

        return session
    }

    fun create(): CaptureSession {
        val session = CaptureSession()

        return session
    }

}
