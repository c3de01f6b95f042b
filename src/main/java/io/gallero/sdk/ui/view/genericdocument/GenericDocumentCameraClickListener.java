/*
 * Routes clicks from three GenericDocumentCameraView controls to the static handlers of that view,
 * with the action id set in the constructor deciding the target.
 */
package io.gallero.sdk.ui.view.genericdocument;

import android.view.View;

public final class GenericDocumentCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final GenericDocumentCameraView owner;

    public GenericDocumentCameraClickListener(GenericDocumentCameraView genericDocumentCameraView, int i) {
        this.actionId = i;
        this.owner = genericDocumentCameraView;
    }

    @Override
    public final void onClick(View view) {
        // 0 is cancel and 1 is flash; the default branch catches every remaining id as the
        // permission-activation click.
        switch (this.actionId) {
            case 0:
                GenericDocumentCameraView.handleCancelClick(this.owner, view);
                return;
            case 1:
                GenericDocumentCameraView.handleFlashClick(this.owner, view);
                return;
            default:
                GenericDocumentCameraView.handleActivatePermissionClick(this.owner, view);
                return;
        }
    }
}
