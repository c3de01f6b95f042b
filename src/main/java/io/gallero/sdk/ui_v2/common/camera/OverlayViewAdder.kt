/*
 * Attaches a supplied overlay view to the camera FrameLayout, stretching it to fill the parent and
 * giving it the AR overlay id.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.IdRes

class OverlayViewAdder(
    private val overlay: View,
    @IdRes private val cameraArOverlayViewId: Int,
    private val updatedView: FrameLayout,
) : () -> View {
    /**
     * The apply block changes the passed-in view itself, not a copy.
     */
    override fun invoke(): View = overlay.apply {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        id = cameraArOverlayViewId
    }.also {
        updatedView.addView(it)
    }
}
