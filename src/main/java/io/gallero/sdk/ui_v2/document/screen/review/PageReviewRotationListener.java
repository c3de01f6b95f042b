/*
 * Routes each ValueAnimator frame to a static hook on PageReviewRotationState. The mode given at
 * construction chooses between the rotation update and the rotation-reset update.
 */
package io.gallero.sdk.ui_v2.document.screen.review;

import android.animation.ValueAnimator;

public final class PageReviewRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PageReviewRotationState state;

    public PageReviewRotationListener(PageReviewRotationState pageReviewRotationState, int i) {
        this.mode = i;
        this.state = pageReviewRotationState;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only mode 0 selects the rotation update; any other value selects the reset update.
        switch (this.mode) {
            case 0:
                PageReviewRotationState.onRotationAnimationUpdate(this.state, valueAnimator);
                break;
            default:
                PageReviewRotationState.onRotationResetAnimationUpdate(this.state, valueAnimator);
                break;
        }
    }
}
