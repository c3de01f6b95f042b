/*
 * Registers CameraOpenerListener with ServiceLocator under the CameraSession type when the
 * module's inject is called.
 */
package io.unico.sdk.capture

internal class CameraOpener: InjectionModule {

    override fun inject() {
        val onCameraOpen = CameraOpenerListener
        ServiceLocator.register(CameraSession::class, onCameraOpen)
    }
}
