/*
 * Keeps the finder clear of the views drawn over the camera: the finder's top safe area follows
 * the bottom of the top toolbar, its bottom safe area the top of an overlapping view.
 */
@file:JvmName("SafeAreaKt")

package io.gallero.sdk.ui.camera

import android.view.View
import androidx.core.graphics.Insets

@JvmName("setViewAsTopSafeAreaOf")
fun FinderOverlayView.setViewAsTopSafeArea(topToolBar: View) {
    topToolBar.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        setSafeAreaInsets(Insets.of(safeAreaInsets.left, view.bottom, safeAreaInsets.right, safeAreaInsets.bottom))
    }
}

fun setViewAsTopSafeArea(finderView: FinderOverlayView, topToolBar: View) {
    finderView.setViewAsTopSafeArea(topToolBar)
}

fun setViewAsBottomSafeArea(bottomView: FinderOverlayView, overlapingView: View) {
    overlapingView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        val overlap = (bottomView.height - view.top).coerceAtLeast(0)
        bottomView.setSafeAreaInsets(
            Insets.of(bottomView.safeAreaInsets.left, bottomView.safeAreaInsets.top, bottomView.safeAreaInsets.right, overlap)
        )
    }
}
