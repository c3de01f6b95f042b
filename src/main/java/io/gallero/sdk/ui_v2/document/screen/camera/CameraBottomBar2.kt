/*
 * A no-argument callback object; invoking it performs no action at all.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object CameraBottomBar2 : () -> Unit {
    override fun invoke() {
    }
}
