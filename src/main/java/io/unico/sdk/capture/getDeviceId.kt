package io.unico.sdk.capture

/** Takes the value a source hands over (createAttributionContext, createDeviceContext) and answers whether it was taken. */
interface getDeviceId {
    fun onUserClosedCameraManually(value: Any?): Boolean
}
