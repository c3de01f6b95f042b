/*
 * Turns one detection result into the polygon's highlight flag by passing its status to the
 * caller's check, so the highlight rule is the caller's.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

/**
 * Determines whether an outline should be highlighted for feedback based on detection status.
 *
 * A missing frame is treated as [DocumentDetectionStatus.ERROR_NOTHING_DETECTED].
 *
 */
internal suspend fun processHighlightJob(
    polygonState: PolygonElement,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean,
    result: ContourDetectorFrameHandler.DetectedFrame?,
) {
    // The flag is overwritten on every call, so each frame replaces the previous verdict.
    polygonState.shouldHighlight =
        isPolygonOk(result?.detectionStatus ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
}
