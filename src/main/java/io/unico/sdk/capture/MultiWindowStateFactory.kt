/*
 * Supplies a CaptureProvider by delegating every invocation to CaptureProviderFactory.create.
 */
package io.unico.sdk.capture

internal object MultiWindowStateFactory : () -> CaptureProvider {
    override fun invoke() = create()
    fun create(): CaptureProvider = CaptureProviderFactory.create()
}
