/*
 * Creates a ZoomableState once and keeps it across recreation through ZoomableState.saver, so
 * restored values take precedence over the arguments.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Suppress("ktlint:standard:function-naming")
@Composable
fun rememberZoomableState(
    @FloatRange(from = 0.0) minScale: Float = 1f,
    @FloatRange(from = 0.0) maxScale: Float = Float.MAX_VALUE,
    @FloatRange(from = 0.0) initialTranslateX: Float = 0f,
    @FloatRange(from = 0.0) initialTranslateY: Float = 0f,
): ZoomableState =
    rememberSaveable(
        saver = ZoomableState.saver,
    ) {
        // Runs only when nothing is restored; since rememberSaveable gets no keys, later changes
        // to the arguments do not rebuild the state.
        ZoomableState(
            minScale = minScale,
            maxScale = maxScale,
            initialTranslateX = initialTranslateX,
            initialTranslateY = initialTranslateY,
        )
    }
