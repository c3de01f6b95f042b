/*
 * Passes the container's measured pixel size, read from its layout coordinates, to the rotation
 * state.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.layout.LayoutCoordinates

suspend fun PageReviewRotationState.reportContainerViewSize(
    coordinates: LayoutCoordinates,
) {
    setContainerViewSize(coordinates.size)
}
