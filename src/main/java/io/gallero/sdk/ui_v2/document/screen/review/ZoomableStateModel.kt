/*
 * Holds the animated scale and x/y translation of a zoomed page. The layout calls updateBounds so
 * that translation stays within plus or minus the given limits. A pinch may take the scale down to
 * half of minScale, and the content springs back on dragEnd.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Scale and translation of a zoomable page. Translation stays within the bounds that the layout
 * reports for the current scale; a drag end with the content scaled below its minimum snaps back.
 */
@Stable
class ZoomableState(
    private val minScale: Float = 1f,
    private val maxScale: Float = Float.MAX_VALUE,
    initialTranslateX: Float = 0f,
    initialTranslateY: Float = 0f,
    initialScale: Float = minScale,
) {
    private val _scale = Animatable(initialScale)
    private val _translateX = Animatable(initialTranslateX)
    private val _translateY = Animatable(initialTranslateY)
    /**
     * Plain copies of the translation limits. animateTranslationTo clamps its targets with them.
     */
    private var boundX by mutableFloatStateOf(0f)
    private var boundY by mutableFloatStateOf(0f)

    val scale: Float get() = _scale.value
    val translateX: Float get() = _translateX.value
    val translateY: Float get() = _translateY.value

    /**
     * The limits are symmetric. maxX 50 lets translateX range from -50 to 50.
     */
    suspend fun updateBounds(maxX: Float, maxY: Float) {
        boundX = maxX
        boundY = maxY
        _translateX.updateBounds(-maxX, maxX)
        _translateY.updateBounds(-maxY, maxY)
    }

    /**
     * snapTo clamps to the Animatable bounds, so a drag past an edge stops at it. Both axes snap
     * in parallel, and the call returns once both are done.
     */
    suspend fun drag(dragDistance: Offset) = coroutineScope {
        awaitAll(
            async { _translateX.snapTo(_translateX.value + dragDistance.x) },
            async { _translateY.snapTo(_translateY.value + dragDistance.y) },
        )
    }

    suspend fun onZoomChange(zoomChange: Float) {
        // With minScale 1, scale 0.6 and zoomChange 0.5 the product is 0.3, which is raised to
        // 0.5, the lower limit.
        _scale.snapTo((_scale.value * zoomChange).coerceIn(minScale / 2, maxScale))
    }

    /** Pointer positions are not used for flinging: a drag simply stops where it ends. */
    fun addPosition(timeMillis: Long, position: Offset) = Unit

    /**
     * Only a scale below minScale is animated back. Any zoom at or above it stays.
     */
    suspend fun dragEnd() {
        if (_scale.value < minScale) animateScaleTo(minScale)
    }

    /**
     * The target is clamped first, so animateScaleTo(0.5) with minScale 1 animates to 1.
     */
    suspend fun animateScaleTo(target: Float) {
        _scale.animateTo(target.coerceIn(minScale, maxScale))
    }

    suspend fun animateTranslationTo(target: Offset) = coroutineScope {
        awaitAll(
            async { _translateX.animateTo(target.x.coerceIn(-boundX, boundX)) },
            async { _translateY.animateTo(target.y.coerceIn(-boundY, boundY)) },
        )
    }

    companion object {
        /**
         * restore reads by index, so the order of the saved list must match the constructor's
         * parameter order.
         */
        val saver: Saver<ZoomableState, *> = listSaver(
            save = { listOf(it.minScale, it.maxScale, it.translateX, it.translateY, it.scale) },
            restore = { ZoomableState(it[0], it[1], it[2], it[3], it[4]) },
        )
    }
}
