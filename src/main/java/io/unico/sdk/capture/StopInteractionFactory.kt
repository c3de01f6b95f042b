/*
 * Acts as a no-argument function that builds a new DefaultCaptureBackend on every invoke.
 */
package io.unico.sdk.capture

internal object StopInteractionFactory : () -> CaptureBackend {
    override fun invoke(): CaptureBackend = createInteraction()
    private fun createInteraction(): CaptureBackend {
        return DefaultCaptureBackend()
    }
}
