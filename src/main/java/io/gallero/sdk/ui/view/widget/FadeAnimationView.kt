/*
 * A veil over the camera preview that pulses while a picture is processed.
 */
package io.gallero.sdk.ui.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

class FadeAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var animator: ValueAnimator? = null

    /**
     * Cancels any running animator before making a new one, so repeated calls leave a single
     * pulse. Alpha swings between 0.2 and 0.6 over 600 ms each way, one full cycle taking 1200 ms,
     * until stopped.
     */
    fun startProgressAnimation() {
        visibility = VISIBLE
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0.2f, 0.6f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { alpha = it.animatedValue as Float }
            start()
        }
    }

    /**
     * With no animation running, this only hides the view.
     */
    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }
}
