package io.unico.sdk.capture

/** Camera-control change listening; its [Callback] is what CameraControl.setListener takes. */
interface ChangeListener {
    interface Callback
}
