package io.unico.sdk.capture

internal object DefaultSessionFactory : () -> CaptureSession {

    fun create(): CaptureSession =
        DefaultCaptureSession()

    override fun invoke() = create()

}
