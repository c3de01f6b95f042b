/*
 * A no-argument callback object whose invocation does nothing when called.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

/**
 * Calling invoke has no effect and returns Unit immediately.
 */
internal object CameraBottomBar1 : () -> Unit {
    override fun invoke() {
    }
}
