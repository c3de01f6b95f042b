/*
 * Forwards each ValueAnimator frame to one of two static hooks on ProgressPolygonAnimation. The
 * mode fixed at construction picks the hook, so one class serves both the auto-snapping progress
 * and finalize animations.
 */
package io.gallero.sdk.ui_v2.document.components.camera;

import android.animation.ValueAnimator;

public final class ProgressPolygonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ProgressPolygonAnimation animation;

    public ProgressPolygonUpdateListener(ProgressPolygonAnimation animation, int i) {
        this.mode = i;
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 reports progress; any other value, not only 1, runs the finalize update.
        switch (this.mode) {
            case 0:
                ProgressPolygonAnimation.onAutoSnappingProgressUpdate(this.animation, valueAnimator);
                break;
            default:
                ProgressPolygonAnimation.onAutoSnappingFinalizeUpdate(this.animation, valueAnimator);
                break;
        }
    }
}
