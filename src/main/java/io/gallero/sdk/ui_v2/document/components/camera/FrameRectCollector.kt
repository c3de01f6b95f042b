/*
 * Subscribes to the shared frame flow in the given scope and runs a FrameRectUpdater for each
 * emitted frame, keeping the shared Ref holders current.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.camera.FrameHandler

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FrameRectCollector(
    private val frameFlow: SharedFlow<FrameHandler.Frame>,
    private val frameWidth: Ref.IntRef,
    private val frameHeight: Ref.IntRef,
    private val orientation: Ref.IntRef,
    private val finderRect: Ref.ObjectRef<Rect>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once; a shared flow never completes, so collection lasts until the
        // scope is cancelled.
        frameFlow
            .onEach(
                FrameRectUpdater(frameWidth, frameHeight, orientation, finderRect)
            )
            .launchIn(scope)
    }
}
