/*
 * A callback object whose invoke does nothing and returns Unit directly.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object CameraBottomBar5 : () -> Unit {
    override fun invoke() {
    }
}
