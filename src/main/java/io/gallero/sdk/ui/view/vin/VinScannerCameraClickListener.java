/*
 * Routes VinScannerCameraView clicks to its enable-camera, cancel or flash handlers, with the
 * choice fixed by the action id passed in when the listener is made.
 */
package io.gallero.sdk.ui.view.vin;

import android.view.View;

public final class VinScannerCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final VinScannerCameraView owner;

    public VinScannerCameraClickListener(VinScannerCameraView vinScannerCameraView, int i) {
        this.actionId = i;
        this.owner = vinScannerCameraView;
    }

    @Override
    public final void onClick(View view) {
        // Here 0 enables the camera and 1 cancels; any other id reaches the flash handler.
        switch (this.actionId) {
            case 0:
                VinScannerCameraView.onEnableCameraClicked(this.owner, view);
                return;
            case 1:
                VinScannerCameraView.onCancelButtonClicked(this.owner, view);
                return;
            default:
                VinScannerCameraView.onFlashButtonClicked(this.owner, view);
                return;
        }
    }
}
