/*
 * Reports the pager container's measured pixel size, taken from its layout coordinates, to the
 * rotation state.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.layout.LayoutCoordinates

suspend fun PageReviewRotationState.reportPagerContainerViewSize(
    coordinates: LayoutCoordinates,
) {
    setContainerViewSize(coordinates.size)
}
