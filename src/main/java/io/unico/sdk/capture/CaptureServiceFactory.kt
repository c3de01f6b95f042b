/*
 * Returns a fresh CaptureServiceImpl on every call, whether invoked as a function or through
 * create.
 */
package io.unico.sdk.capture

internal object CaptureServiceFactory : (() -> CaptureService) {
    override fun invoke(): CaptureService {
        val service = create()

        return service
    }

    fun create(): CaptureService {
        val service = CaptureServiceImpl()

        return service
    }
}
