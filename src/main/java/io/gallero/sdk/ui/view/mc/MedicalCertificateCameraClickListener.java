/*
 * Turns clicks on MedicalCertificateCameraView controls into calls to its static cancel, flash or
 * camera-permission handlers, chosen by the action id held in each instance.
 */
package io.gallero.sdk.ui.view.mc;

import android.view.View;

public final class MedicalCertificateCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final MedicalCertificateCameraView owner;

    public MedicalCertificateCameraClickListener(MedicalCertificateCameraView medicalCertificateCameraView, int i) {
        this.actionId = i;
        this.owner = medicalCertificateCameraView;
    }

    @Override
    public final void onClick(View view) {
        // 0 and 1 are cancel and flash; the default branch treats every other id as the permission
        // click.
        switch (this.actionId) {
            case 0:
                MedicalCertificateCameraView.handleCancelClick(this.owner, view);
                return;
            case 1:
                MedicalCertificateCameraView.handleFlashClick(this.owner, view);
                return;
            default:
                MedicalCertificateCameraView.handleCameraPermissionClick(this.owner, view);
                return;
        }
    }
}
