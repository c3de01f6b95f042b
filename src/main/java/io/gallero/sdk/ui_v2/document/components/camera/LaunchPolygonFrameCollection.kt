/*
 * Starts collecting detected-frame results in the background. Each frame is handed to the action
 * built by polygonFrameCollector, together with the frame size, finder rect, orientation, overlay
 * extensions and polygon styling inputs. Collection runs in the receiver scope until that scope is
 * cancelled.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Returns right after launching because launchIn starts a new coroutine and the Job it returns is
 * discarded, so only cancelling the receiver scope stops collection. The Ref holders are passed as
 * mutable objects, so later writes to them are seen through the same references.
 */
internal suspend fun CoroutineScope.launchPolygonFrameCollection(
    resultFlow: SharedFlow<ContourDetectorFrameHandler.DetectedFrame>,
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
    with(resultFlow) {
        // polygonFrameCollector is called once here, and the single action it returns is reused
        // for every frame the shared flow emits.
        onEach { frame ->
            polygonFrameUpdate(
                frame,
                frameWidth,
                frameHeight,
                finderRect,
                orientation,
                polygonHelper,
                polygonOverlayExtension,
                polygonState,
                isPolygonOk,
                getOkPolygonStyle,
                defaultPolygonStyle,
                getNotOkPolygonStyle
            )
        }
            .launchIn(this@launchPolygonFrameCollection)
    }
}
