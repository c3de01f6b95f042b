/*
 * Adapts a d_2 panel to the per-frame animator callback, passing the panel and the animator to one
 * of two static d_2 methods on every frame.
 */
package com.jalvolia.sdk;

import android.animation.ValueAnimator;

/**
 * Forwards animation updates to one of two handlers, selected by the kind given at construction.
 */
public final class l1 implements ValueAnimator.AnimatorUpdateListener {

    public final int a;

    public final d_2 b;

    public l1(d_2 panel, int i) {
        this.a = i;
        b = panel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Kind 0 goes to e; every other value, not only 1, falls through to d.
        switch (a) {
            case 0:
                d_2.e(b, animation);
                return;
            default:
                d_2.d(b, animation);
                return;
        }
    }
}
