package io.unico.sdk.capture

/**
 * The component CameraClosedListenerProvider hands out (through [AcessoBioListener.onUserClosedCameraManually]).
 * Nothing in the tree calls a member of it, so it holds none.
 */
class onSizeChanged {
    companion object AcessoBioListener {
        @JvmStatic
        fun onUserClosedCameraManually(): onSizeChanged = onSizeChanged()
    }
}
