/*
 * After the timer is started and its ten seconds run out, it fades in the close icon inside the
 * activity's loading view.
 */
package io.unico.webapp.presentation

import android.os.CountDownTimer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.privora.acessobio_android.R

/**
 * Counts down 10000 ms with 1000 ms ticks; the ticks do nothing, so only the end matters.
 */
class CameraTimeoutTimer(private val activity: WebAppActivity) :
    CountDownTimer(10000, 1000) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            val alphaAnim: Animation = AlphaAnimation(0f, 1f)
            alphaAnim.duration = 500
            // fillAfter keeps the icon at full opacity once the 500 ms fade ends, instead of
            // letting it snap back to transparent.
            alphaAnim.fillAfter = true

            alphaAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // The icon is made visible as the fade starts, so a hidden view actually shows
                    // the animation; the !! throws if the loading view has no such child.
                    activity.loading.findViewById<View>(R.id.dorothy_ic_close)!!.visibility =
                        View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
            })

            activity.loading.findViewById<View>(R.id.dorothy_ic_close)!!
                .startAnimation(alphaAnim)
        }
}
