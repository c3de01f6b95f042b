/*
 * A callback object whose invoke body is empty, so calls do nothing.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object CameraBottomBar3 : () -> Unit {
    override fun invoke() {
    }
}
