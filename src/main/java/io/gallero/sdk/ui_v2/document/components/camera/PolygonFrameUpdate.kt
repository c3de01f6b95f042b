/*
 * Applies one detected frame to the polygon overlay by switching to Dispatchers.Default and
 * handing everything to polygonUpdateJob. Because withContext suspends until its block completes,
 * the caller resumes only after every child job has finished, including the main-thread animation.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the polygon overlay and highlight state based on the detected frame.
 *
 * This function processes the detected frame, adjusts the polygon's position,
 * and runs the update on [Dispatchers.Default].
 *
 */
internal suspend fun polygonFrameUpdate(
    frame: ContourDetectorFrameHandler.DetectedFrame?,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect>,
    orientation: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    polygonOverlayExtension: List<PolygonOverlayExtension>,
    polygonState: PolygonElement,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean,
    getOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
    defaultPolygonStyle: PolygonStyle,
    getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
) {
    // withContext supplies the CoroutineScope receiver that polygonUpdateJob needs, so its async
    // children are tied to this call and cancelled with it.
    withContext(Dispatchers.Default) {
        polygonUpdateJob(
            frameWidth,
            frameHeight,
            finderRect,
            orientation,
            polygonHelper,
            polygonOverlayExtension,
            polygonState,
            frame,
            isPolygonOk,
            getOkPolygonStyle,
            defaultPolygonStyle,
            getNotOkPolygonStyle,
        )
    }
}
