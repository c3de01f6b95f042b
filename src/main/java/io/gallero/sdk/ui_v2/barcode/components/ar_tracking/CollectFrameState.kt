/*
 * Copies each camera frame's size, orientation and finder rectangle into mutable refs that other
 * code reads. The collector is launched in the receiving scope and this returns at once, so the
 * refs always hold the latest frame's values until that scope is cancelled.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.camera.FrameHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Collects frame metadata emitted by [FrameHandler] and updates the supplied refs. */
internal suspend fun CoroutineScope.collectFrameState(
    frameFlow: SharedFlow<FrameHandler.Frame>,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect>
) {
    frameFlow.onEach { frame ->
        frameWidth.element = frame.width
        frameHeight.element = frame.height
        orientation.element = frame.frameOrientation
        // A frame with no finder rectangle yields an all-zero Rect, never null.
        finderRect.element = Rect(
            frame.finderRect?.left?.toFloat() ?: 0f,
            frame.finderRect?.top?.toFloat() ?: 0f,
            frame.finderRect?.right?.toFloat() ?: 0f,
            frame.finderRect?.bottom?.toFloat() ?: 0f,
        )
    }.launchIn(this)
}
