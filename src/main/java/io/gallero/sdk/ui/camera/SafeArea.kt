/*
 * Keeps the finder clear of the views drawn over the camera: the finder's top safe area follows
 * the bottom of the top toolbar, its bottom safe area the top of an overlapping view.
 */
@file:JvmName("SafeAreaKt")

package io.gallero.sdk.ui.camera

import android.view.View
import androidx.core.graphics.Insets
import io.gallero.sdk.camera.ScannerViewControls

@JvmName("setViewAsTopSafeAreaOf")
fun FinderOverlayView.setViewAsTopSafeArea(topToolBar: View) {
    topToolBar.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        setSafeAreaInsets(Insets.of(safeAreaInsets.left, view.bottom, safeAreaInsets.right, safeAreaInsets.bottom))
    }
}

fun setViewAsTopSafeArea(finderView: FinderOverlayView, topToolBar: View) {
    finderView.setViewAsTopSafeArea(topToolBar)
}

/** The same for the finder of a scanner view, reached through its controller. */
@JvmName("setViewAsTopSafeAreaOfController")
fun ScannerViewControls.FinderViewController.setViewAsTopSafeArea(topToolBar: View) {
    topToolBar.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        setSafeAreaInsets(Insets.of(0, view.bottom, 0, 0))
    }
}

fun setViewAsTopSafeArea(finderViewController: ScannerViewControls.FinderViewController, topToolBar: View) {
    finderViewController.setViewAsTopSafeArea(topToolBar)
}

fun setViewAsBottomSafeArea(bottomView: FinderOverlayView, overlapingView: View) {
    overlapingView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        val overlap = (bottomView.height - view.top).coerceAtLeast(0)
        bottomView.setSafeAreaInsets(
            Insets.of(bottomView.safeAreaInsets.left, bottomView.safeAreaInsets.top, bottomView.safeAreaInsets.right, overlap)
        )
    }
}
