/*
 * Forwards clicks from the cancel, flash and permission controls of HealthInsuranceCardCameraView
 * to the static handlers of that view, with each listener instance bound to one action id.
 */
package io.gallero.sdk.ui.view.hic;

import android.view.View;

public final class HealthInsuranceCardCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final HealthInsuranceCardCameraView owner;

    public HealthInsuranceCardCameraClickListener(HealthInsuranceCardCameraView healthInsuranceCardCameraView, int i) {
        this.actionId = i;
        this.owner = healthInsuranceCardCameraView;
    }

    @Override
    public final void onClick(View view) {
        // The id set at construction picks the handler: 0 is cancel, 1 is flash, and every other
        // value, not only 2, is the permission activation.
        switch (this.actionId) {
            case 0:
                HealthInsuranceCardCameraView.onCancelButtonClicked(this.owner, view);
                return;
            case 1:
                HealthInsuranceCardCameraView.onFlashButtonClicked(this.owner, view);
                return;
            default:
                HealthInsuranceCardCameraView.onActivatePermissionClicked(this.owner, view);
                return;
        }
    }
}
