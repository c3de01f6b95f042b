/*
 * Builds a full-size Compose overlay for the camera screen and attaches it to the given
 * FrameLayout in one call, returning the new view.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

class ComposeOverlayFactory(
    private val context: Context,
    @IdRes private val cameraOverlayViewId: Int,
    private val updatedView: FrameLayout,
    private val overlay: @Composable () -> Unit,
) : () -> View {
    override fun invoke(): View = ComposeView(context).apply {
        setContent { overlay() }
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        id = cameraOverlayViewId
    }.also {
        // Each call creates and adds a fresh ComposeView, so calling it twice stacks two overlays
        // that share one id.
        updatedView.addView(it)
    }
}
