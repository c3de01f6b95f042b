/*
 * Registers a PictureInPictureComponent factory with ServiceRegistry and hands out IndexedRunnable
 * tasks starting at index 0.
 */
package io.unico.sdk.capture

object UnicoCheckCameraImpl {

    @JvmStatic
    private fun register() {
        ServiceRegistry.register(PictureInPictureComponent::class) {
            PictureInPictureComponent()
        }
    }

    @JvmStatic
    fun initialize() {
        register()
    }

    @JvmStatic
    fun create(): CaptureTask {
        return IndexedRunnable(0)
    }
}
