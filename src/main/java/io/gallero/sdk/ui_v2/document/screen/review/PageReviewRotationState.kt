package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize

/**
 * The quarter turn the review screen shows while a page is being rotated: which page turns, by
 * how many degrees so far, and the container size the turned page must fit in.
 */
@Stable
class PageReviewRotationState {
    private val _rotation = Animatable(0f)
    val rotation: Float get() = _rotation.value
    var rotatingPage by mutableIntStateOf(-1)
        private set
    var containerSize by mutableStateOf(IntSize.Zero)
        private set

    fun setContainerViewSize(size: IntSize) {
        containerSize = size
    }

    /** Turns the given page (or the only page) a quarter clockwise. */
    suspend fun rotate(page: Int = 0) {
        rotatingPage = page
        _rotation.animateTo(_rotation.value + 90f)
    }

    suspend fun reset() {
        _rotation.snapTo(0f)
        rotatingPage = -1
    }
}
