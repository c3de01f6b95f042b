/*
 * Supplies a new CaptureHelper on every call, with no caching or dependencies.
 */
package io.unico.sdk.capture

internal object HelperFactory : () -> CaptureHelper {

    override fun invoke() : CaptureHelper {
        return create()
    }

    fun create(): CaptureHelper {
        return CaptureHelper()
    }

}
