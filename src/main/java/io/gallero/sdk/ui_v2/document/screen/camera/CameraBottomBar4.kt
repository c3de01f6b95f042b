/*
 * A no-argument function object; each invocation is a no-op with no effect.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object CameraBottomBar4 : () -> Unit {
    override fun invoke() {
    }
}
