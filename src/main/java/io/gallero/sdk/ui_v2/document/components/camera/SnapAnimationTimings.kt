package io.gallero.sdk.ui_v2.document.components.camera

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/* Timings (ms) of the snap feedback animations. */
internal const val upAnimationDuration = 250L
internal const val delayAnimationDuration = 500L
internal const val documentUpAnimationDuration = 250L
internal const val documentPreviewAnimationDuration = 500L
internal const val documentJinnyAnimationDuration = 400L

/**
 * The on-screen rectangles of the camera area (parentView) and of the overlay inside it
 * (childView), and the overlay's offset from the camera area's top-left corner.
 */
internal fun updateViewsRect(parentView: View, childView: View): Triple<Rect, Rect, Offset> {
    fun View.rect(): Rect {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return Rect(location[0].toFloat(), location[1].toFloat(), (location[0] + width).toFloat(), (location[1] + height).toFloat())
    }
    val parent = parentView.rect()
    val child = childView.rect()
    return Triple(parent, child, child.topLeft - parent.topLeft)
}
