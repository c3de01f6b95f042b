/*
 * Copies each camera frame's width, height, orientation and finder rectangle into shared Ref
 * holders, so code reading those holders sees the values of the newest frame. The holders are
 * plain mutable boxes with no locking, and each frame overwrites all four values.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.camera.FrameHandler

import kotlin.jvm.internal.Ref

internal class FrameRectUpdater(
    private val frameWidth: Ref.IntRef,
    private val frameHeight: Ref.IntRef,
    private val orientation: Ref.IntRef,
    private val finderRect: Ref.ObjectRef<Rect>
) : suspend (FrameHandler.Frame) -> Unit {
    override suspend fun invoke(frame: FrameHandler.Frame) {
        frameWidth.element = frame.width
        frameHeight.element = frame.height
        orientation.element = frame.frameOrientation
        // A frame without a finder rect yields an empty rect at the origin
        finderRect.element =
            Rect(
                frame.finderRect?.left?.toFloat() ?: 0f,
                frame.finderRect?.top?.toFloat() ?: 0f,
                frame.finderRect?.right?.toFloat() ?: 0f,
                frame.finderRect?.bottom?.toFloat() ?: 0f
            )
    }
}
