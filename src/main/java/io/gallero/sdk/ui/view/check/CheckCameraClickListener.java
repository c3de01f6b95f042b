/*
 * One click listener class serves three CheckCameraView buttons, choosing the handler by the
 * action id given at construction.
 */
package io.gallero.sdk.ui.view.check;

import android.view.View;

public final class CheckCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final CheckCameraView owner;

    public CheckCameraClickListener(CheckCameraView checkCameraView, int i) {
        this.actionId = i;
        this.owner = checkCameraView;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 and 1 map to cancel and flash; any other id, not just 2, falls through to the
        // enable-camera handler.
        switch (this.actionId) {
            case 0:
                CheckCameraView.onCancelButtonClick(this.owner, view);
                return;
            case 1:
                CheckCameraView.onFlashButtonClick(this.owner, view);
                return;
            default:
                CheckCameraView.onEnableCameraButtonClick(this.owner, view);
                return;
        }
    }
}
