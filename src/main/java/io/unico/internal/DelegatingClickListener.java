/*
 * Adapts a ViewController to View.OnClickListener: each instance stores a target and a selector,
 * and onClick passes the clicked view to whichever of two static handlers that selector picks.
 */
package io.unico.internal;

import android.view.View;

// Forwards clicks to one of the ViewController click handlers, chosen by selector.
public final class DelegatingClickListener
implements View.OnClickListener {
    public final int selector;
    public final ViewController component;

    @Override
    public final void onClick(View view) {
        // Only selector 0 reaches onPrimaryClick; every other value, including negatives, falls to
        // onSecondaryClick.
        switch (selector) {
            case 0: {
                ViewController.onPrimaryClick(this.component, view);
                break;
            }
            default: {
                ViewController.onSecondaryClick(this.component, view);
            }
        }
    }

    public DelegatingClickListener(ViewController component, int selector) {
        this.selector = selector;
        this.component = component;
    }
}
