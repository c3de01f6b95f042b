/*
 * One listener class serves the cancel, flash and activate-camera controls of MRZCameraView,
 * picking the handler from an action id given at construction.
 */
package io.gallero.sdk.ui.view.mrz;

import android.view.View;

public final class MRZCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final MRZCameraView owner;

    public MRZCameraClickListener(MRZCameraView mRZCameraView, int i) {
        this.actionId = i;
        this.owner = mRZCameraView;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 and 1 are cancel and flash; every id beyond that falls to the activate-camera
        // handler.
        switch (this.actionId) {
            case 0:
                MRZCameraView.handleCancelClick(this.owner, view);
                return;
            case 1:
                MRZCameraView.handleFlashClick(this.owner, view);
                return;
            default:
                MRZCameraView.handleActivateCameraClick(this.owner, view);
                return;
        }
    }
}
