/*
 * Subclasses override onAnimationFinished and get it once per run; the ended flag blocks repeated
 * end events until the next start clears it.
 */
package io.gallero.sdk.scanbotsdkdocdetection

import android.animation.Animator

/*
    Calls [onAnimationFinished] only the first time [onAnimationEnd] occurs.
 */
open class SingleEndAnimatorListener : Animator.AnimatorListener {

    @JvmField
    var ended = false;

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        if (ended)
            return

        onAnimationFinished(animation)

        ended = true
    }

    open fun onAnimationFinished(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        ended = false
    }

}
