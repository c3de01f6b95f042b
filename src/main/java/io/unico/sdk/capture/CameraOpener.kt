package io.unico.sdk.capture

internal class CameraOpener: InjectionModule {

    override fun inject() {
        val onCameraOpen = CameraOpenerListener
        executor.register(CameraSession::class, onCameraOpen)
    }
}
