/*
 * Starts a frame ValueAnimator from a suspend caller without suspending.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator

/** Starts the frame animator. */
internal suspend fun startFrameAnimator(frameAnimator: ValueAnimator) {
    frameAnimator.start()
}
