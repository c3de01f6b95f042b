/*
 * Forwards each camera frame into frameSizeFlow so that its collectors receive it.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.camera.FrameHandler

internal suspend fun DocumentCameraViewModel.emitFrameSize(size: FrameHandler.Frame) {
    frameSizeFlow.emit(size)
}
