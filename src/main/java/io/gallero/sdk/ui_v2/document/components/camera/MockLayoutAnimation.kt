/*
 * An overlay extension that draws nothing of its own. Once composed, it calls onPreviewEnded for
 * every bitmap that preview emits (a null, before any snap, is skipped), and it keeps the default polygon-overlay Init behaviour.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import io.gallero.sdk.ui_v2.document.screen.camera.PreviewBitmap
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

internal class MockLayoutAnimation(
    val preview: SharedFlow<PreviewBitmap?>,
    val onPreviewEnded: () -> Unit
) : PolygonOverlayExtension, CaptureFeedbackLayout {

    @Composable
    override fun Init() {
        super<PolygonOverlayExtension>.Init()
        // LaunchedEffect(Unit) starts collecting once, when it enters composition. Because
        // launchIn ties the collection to the effect's scope, leaving composition cancels it.
        LaunchedEffect(Unit) {
            preview.filterNotNull().onEach {
                onPreviewEnded()
            }.launchIn(this)
        }
    }

    @Composable
    override fun PreviewOverlay() {
    }
}
