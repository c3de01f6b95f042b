package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.Composable

/** The feedback drawn over the camera after a snap: set up once, then drawn over the preview. */
internal interface CaptureFeedbackLayout : PolygonOverlayExtension {
    @Composable
    fun PreviewOverlay()
}
