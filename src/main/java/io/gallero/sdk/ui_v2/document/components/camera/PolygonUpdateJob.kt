/*
 * Maps one detection result onto the polygon overlay state. It rotates the detected corner list to
 * match the view, and hides the polygon when nothing usable came back. Otherwise it runs the
 * highlight, style, auto-snap appearance and animation jobs in parallel. Frame size, finder
 * rectangle and orientation arrive as shared mutable references, so the values read are whatever
 * the caller holds at call time. All child jobs start in the receiver scope and are awaited
 * together before the function returns.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper

import java.util.Collections

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Handles polygon detection updates and its visual styling.
 *
 * This job updates the polygon's position, style, and highlight state based on detection results.
 *
 */
internal suspend fun CoroutineScope.polygonUpdateJob(
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect>,
    orientation: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    polygonOverlayExtension: List<PolygonOverlayExtension>,
    polygonState: PolygonElement,
    result: ContourDetectorFrameHandler.DetectedFrame?,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean,
    getOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
    defaultPolygonStyle: PolygonStyle,
    getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
) {
    // Until both frame dimensions are non-zero, the whole update is skipped and the polygon state
    // is left untouched.
    if (frameWidth.element != 0 && frameHeight.element != 0) {
        // Rotation is applied only when no finder rectangle is set, and points are kept as
        // reported when one is. The helper gets the same value so drawing agrees with the point
        // order.
        val rotation = if (finderRect.element == Rect.Zero) {
            orientation.element
        } else {
            0
        }
        polygonHelper.rotation = rotation
        // Only the first auto-snap extension is used; with none, the appearance job receives null
        // and does nothing.
        val snapExtension = polygonOverlayExtension.filterIsInstance<AutoSnapPolygonExtension>().firstOrNull()

        // Shift the polygon's points by the number of quarter turns
        polygonState.polygon = result?.polygon?.toMutableList()?.apply {
            // Example: orientation 90 gives distance 1, so [a, b, c, d] becomes [d, a, b, c];
            // integer division means 45 gives 0 and leaves the order unchanged.
            Collections.rotate(this, rotation / 90)
        }?.toList() ?: emptyList()

        // Nothing usable detected: hide the polygon
        if (polygonState.polygon.isEmpty() || polygonState.polygon.isDefault()) {
            polygonState.shouldDrawPolygon = false
            polygonState.resetPoints()
            // Returning here skips every child job, so highlight and style keep whatever the last
            // usable frame set.
            return
        }

        // Highlight, both style jobs and the appearance job run concurrently on
        // Dispatchers.Default, so no order among them is guaranteed.
        val processHighlightDeferred = async(Dispatchers.Default) {
            processHighlightJob(
                polygonState,
                isPolygonOk,
                result,
            )
        }
        val progressOkPolygonStyleDeferred = async(Dispatchers.Default) {
            OkPolygonStyleJob(getOkPolygonStyle, defaultPolygonStyle, polygonState)(this)
        }
        val progressNotOkPolygonStyleDeferred = async(Dispatchers.Default) {
            NotOkPolygonStyleJob(getNotOkPolygonStyle, defaultPolygonStyle, polygonState)(this)
        }
        val progressAppearanceDeferred = async(Dispatchers.Default) {
            progressAppearanceJob(snapExtension)
        }
        // Animation is dispatched to the main thread and may run alongside the background jobs.
        val applyPolygonAnimationDeferred = async(Dispatchers.Main) {
            ApplyPolygonAnimationJob(polygonState, polygonHelper)(this)
        }

        // This suspends until all five jobs end; if any job fails, its exception is rethrown here.
        awaitAll(
            processHighlightDeferred,
            progressOkPolygonStyleDeferred,
            progressNotOkPolygonStyleDeferred,
            progressAppearanceDeferred,
            applyPolygonAnimationDeferred,
        )
    }
}
