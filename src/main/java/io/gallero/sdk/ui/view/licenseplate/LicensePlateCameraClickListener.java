/*
 * Click listener that lets LicensePlateCameraView share one class across its cancel, flash and
 * camera-permission buttons, keyed by an action id.
 */
package io.gallero.sdk.ui.view.licenseplate;

import android.view.View;

public final class LicensePlateCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final LicensePlateCameraView owner;

    public LicensePlateCameraClickListener(LicensePlateCameraView licensePlateCameraView, int i) {
        this.actionId = i;
        this.owner = licensePlateCameraView;
    }

    @Override
    public final void onClick(View view) {
        // Any id other than 0 (cancel) or 1 (flash) reaches the camera-permission handler, so the
        // switch never drops a click.
        switch (this.actionId) {
            case 0:
                LicensePlateCameraView.onCancelClick(this.owner, view);
                return;
            case 1:
                LicensePlateCameraView.onFlashClick(this.owner, view);
                return;
            default:
                LicensePlateCameraView.onActivateCameraPermissionClick(this.owner, view);
                return;
        }
    }
}
