/*
 * Adapts the camera view's pinch-to-zoom callback interface to a plain lambda, forwarding each
 * zoom ratio unchanged.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.GalleroCameraXView

class PinchToZoomListener(
    private val onPinchToZoom: (Float) -> Unit
) : GalleroCameraXView.PinchToZoomCallback {
    override fun onPinchedToValue(zoomRatio: Float) {
        onPinchToZoom(zoomRatio)
    }
}
