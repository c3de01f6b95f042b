/*
 * A single click listener class is reused for five EditPolygonView buttons; the action id fixed at
 * construction picks which owner handler a click reaches.
 */
package io.gallero.sdk.ui.view.edit;

import android.view.View;

public final class EditPolygonClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditPolygonView owner;

    public EditPolygonClickListener(EditPolygonView editPolygonView, int i) {
        this.actionId = i;
        this.owner = editPolygonView;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 3 select rotate, reset, detect and cancel; every other id, including
        // out-of-range ones, is sent to the save handler.
        switch (this.actionId) {
            case 0:
                EditPolygonView.dispatchRotateClick(this.owner, view);
                return;
            case 1:
                EditPolygonView.dispatchResetClick(this.owner, view);
                return;
            case 2:
                EditPolygonView.dispatchDetectClick(this.owner, view);
                return;
            case 3:
                EditPolygonView.dispatchCancelClick(this.owner, view);
                return;
            default:
                EditPolygonView.dispatchSaveClick(this.owner, view);
                return;
        }
    }
}
