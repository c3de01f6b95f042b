/*
 * Records where a laid-out element sits relative to the root layout, writing it into a shared
 * metadata map.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class PagePreviewBounds(
    private val localAnimationMetadata: MutableMap<String, Any>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Each call overwrites the previous Rect under the "previewRect" key.
        localAnimationMetadata["previewRect"] = coordinates.boundsInRoot()
    }
}
