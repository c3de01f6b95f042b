/*
 * Bridges a view click to a stored Kotlin action, choosing one of two handlers by the kind given
 * at construction.
 */
package delivery.borabora.helpers;

import android.view.View;

import io.unico.liveness.dorothy.presentation.DorothyActivity;

import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public ClickDispatcher(Function0 function0, int i) {
        this.kind = i;
        this.action = function0;
    }

    /**
     * Kind 0 routes through Helpers.runActionOnClick, and any other value goes to
     * DorothyActivity.k. Both receive the same stored action and the clicked view.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Helpers.runActionOnClick(this.action, view);
                return;
            default:
                DorothyActivity.k(this.action, view);
                return;
        }
    }
}
