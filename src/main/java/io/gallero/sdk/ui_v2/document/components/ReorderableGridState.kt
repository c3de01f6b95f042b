/*
 * Tracks a long-press drag over a lazy grid so pages can be reordered, and calls
 * onPageOrderChanged with the start and drop indices when the drag ends. onDragStart must run
 * first: it stores the pointer's start position and picks the item under it. Each onDrag then adds
 * to draggedDistance, so that start plus distance gives the pointer's current position in the
 * grid. That position picks the hovered item and, near the top or bottom edge, starts
 * auto-scrolling.
 */
package io.gallero.sdk.ui_v2.document.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReorderableGridState(
    val gridState: LazyGridState,
    val scope: CoroutineScope,
    val onPageOrderChanged: (from: Int, to: Int) -> Unit,
) {
    /**
     * Holds the grid's viewport height, which checkForOverScroll uses to place the bottom edge
     * zone; it is never written in this class.
     */
    val containerSize = mutableStateOf(IntSize.Zero)
    val initialOffset = mutableStateOf(Offset.Zero)
    val draggedDistance = mutableStateOf(Offset.Zero)
    /**
     * These animate the dragged item's visual offset, and stopDragging snaps them back to zero.
     */
    val viewOffsetX = Animatable(0f)
    val viewOffsetY = Animatable(0f)
    val draggedItem = mutableStateOf<LazyGridItemInfo?>(null)
    val hoveredItem = mutableStateOf<LazyGridItemInfo?>(null)
    private var overscrollJob by mutableStateOf<Job?>(null)


    // Returns the amount to scroll when the dragged item is near the top or bottom edge, 0 otherwise.
    private fun checkForOverScroll(): Float {
        return draggedItem.value?.let { item ->
            val dragOffset = draggedDistance.value
            val startOffset = initialOffset.value
            val draggedItemHeight = item.size.height.toFloat()
            // The edge zone is at least 300 px deep; for example, a 200 px item gives max(100,
            // 300) = 300.
            val proximityZone = maxOf(draggedItemHeight / 2, 300f)

            val currentDragPosition = startOffset + dragOffset

            // With zone 300 and height 1000, y = 100 gives -200 / 2 = -100, and y = 950 gives 250
            // / 2 = 125; each step is capped at zone / 2 = 150.
            when {
                currentDragPosition.y < proximityZone -> {
                    -minOf(proximityZone - currentDragPosition.y, proximityZone)
                }

                currentDragPosition.y > (containerSize.value.height - proximityZone) -> {
                    minOf(
                        currentDragPosition.y - (containerSize.value.height - proximityZone),
                        proximityZone
                    )
                }

                else -> 0f
            }.div(2)
        } ?: 0f
    }

    private fun getHoveredItem(
        gridState: LazyGridState,
        offset: Offset
    ): LazyGridItemInfo? {
        // Both bounds are inclusive, so on a shared border the first item in visibleItemsInfo
        // wins; the result is null if the point lies in a gap or off screen.
        return gridState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            offset.x.toInt() in item.offset.x..(item.offset.x + item.size.width) &&
                    offset.y.toInt() in item.offset.y..(item.offset.y + item.size.height)
        }
    }

    private fun stopDragging() {
        draggedDistance.value = Offset.Zero
        draggedItem.value = null
        hoveredItem.value = null

        // The snap runs in a coroutine, so it happens after the state above has already been
        // cleared.
        scope.launch {
            viewOffsetX.snapTo(0f)
            viewOffsetY.snapTo(0f)
        }
    }


    fun onDrag(dragAmount: Offset) {
        draggedDistance.value += dragAmount

        scope.launch {
            viewOffsetX.animateTo(draggedDistance.value.x)
        }

        scope.launch {
            viewOffsetY.animateTo(draggedDistance.value.y)
        }

        getHoveredItem(
            gridState = gridState,
            offset = draggedDistance.value + initialOffset.value
        )?.let {
            hoveredItem.value = it
        }

        // No new scroll starts while the last 100 ms scroll is still running.
        if (overscrollJob?.isActive == true) return
        val overScroll = checkForOverScroll()

        if (overScroll != 0f) {
            overscrollJob = scope.launch {
                gridState.animateScrollBy(
                    value = overScroll, animationSpec = tween(
                        durationMillis = 100,
                        delayMillis = 0,
                        easing = LinearEasing
                    )
                )
            }
        } else {
            overscrollJob?.cancel()
        }
    }

    fun onDragCancel() {
        overscrollJob?.cancel()
        overscrollJob = null
        stopDragging()
    }

    fun onDragEnd() {
        // The indices are read before stopDragging clears them; when they are equal, including
        // both -1, the callback is skipped.
        val fromIndex = draggedItem.value?.index ?: -1
        val toIndex = hoveredItem.value?.index ?: fromIndex
        overscrollJob?.cancel()
        overscrollJob = null
        stopDragging()

        if (fromIndex != toIndex) onPageOrderChanged(fromIndex, toIndex)
    }

    fun onDragStart(initialOffset: Offset) {
        this.initialOffset.value = initialOffset
        getHoveredItem(gridState = gridState, offset = initialOffset)?.let {
            draggedItem.value = it
        }

        // If no item lies under the start point, draggedItem keeps its prior value and nothing
        // resets.
        if (draggedItem.value != null) {
            draggedDistance.value = Offset.Zero
            scope.launch {
                viewOffsetX.animateTo(0f)
            }
            scope.launch {
                viewOffsetY.animateTo(0f)
            }
        }
    }
}
