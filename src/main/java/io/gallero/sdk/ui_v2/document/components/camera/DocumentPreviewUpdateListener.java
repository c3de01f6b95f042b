/*
 * Forwards each ValueAnimator frame to one of two static hooks on DocumentPreviewAnimation. The
 * mode fixed at construction picks the hook, so one class serves both the image fade and the
 * background fade.
 */
package io.gallero.sdk.ui_v2.document.components.camera;

import android.animation.ValueAnimator;

public final class DocumentPreviewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final DocumentPreviewAnimation animation;

    public DocumentPreviewUpdateListener(DocumentPreviewAnimation animation, int i) {
        this.mode = i;
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 drives the image alpha; every other value, not only 1, falls through to the
        // background alpha.
        switch (this.mode) {
            case 0:
                DocumentPreviewAnimation.updateImageAlpha(this.animation, valueAnimator);
                break;
            default:
                DocumentPreviewAnimation.updateBackgroundAlpha(this.animation, valueAnimator);
                break;
        }
    }
}
