/*
 * Hands out the result of CaptureSession.obtain() through both create and invoke.
 */
package io.unico.sdk.capture

internal object DefaultSessionFactory : () -> CaptureSession {

    fun create(): CaptureSession =
        CaptureSession.obtain()

    override fun invoke() = create()

}
