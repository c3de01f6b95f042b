/*
 * Attaches a ready-made FinderOverlayView to the given FrameLayout and returns that same instance
 * when invoked.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.widget.FrameLayout
import io.gallero.sdk.ui.camera.FinderOverlayView

class FinderOverlayAdder(
    private val updatedView: FrameLayout,
    private val finderOverlayView: FinderOverlayView,
) : () -> FinderOverlayView {
    override fun invoke(): FinderOverlayView = finderOverlayView.also {
        updatedView.addView(it)
    }
}
