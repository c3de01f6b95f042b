/*
 * Zoom-ratio callback that ignores every value it receives and does nothing.
 */
package io.gallero.sdk.ui_v2.common.camera

object NoOpZoomListener : (Float) -> Unit {
    override fun invoke(zoomRatio: Float) {
        // NO-OP
    }
}
