/*
 * Click listener that wraps another listener. On each click it passes that listener and the
 * clicked view to CancelView.a when kind is 0, or to CancelView.b for any other kind.
 */
package app.widget;

import android.view.View;

import io.gallero.sdk.ui.view.widget.CancelView;

public final class CancelViewClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnClickListener listener;

    public CancelViewClickListener(int kind, View.OnClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CancelView.a(this.listener, view);
                return;
            default:
                CancelView.b(this.listener, view);
                return;
        }
    }
}
