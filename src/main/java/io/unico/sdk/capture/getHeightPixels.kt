package io.unico.sdk.capture

/** Three yes/no checks of the device's state (values answers them from the context's configuration and settings). */
interface getHeightPixels {
    fun onErrorAcessoBio(): Boolean

    fun onSystemChangedTypeCameraTimeoutFaceInference(): Boolean

    fun onSystemClosedCameraTimeoutSession(): Boolean
}
