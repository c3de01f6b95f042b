/*
 * Dispatches TextDataCameraView button clicks to the static handlers of the owner, using an action
 * id chosen when the listener is built.
 */
package io.gallero.sdk.ui.view.generictext;

import android.view.View;

public final class TextDataCameraClickListener implements View.OnClickListener {
    public final int actionId;
    public final TextDataCameraView owner;

    public TextDataCameraClickListener(TextDataCameraView textDataCameraView, int i) {
        this.actionId = i;
        this.owner = textDataCameraView;
    }

    @Override
    public final void onClick(View view) {
        // The order differs from the sibling camera listeners: 0 enables the camera, 1 cancels,
        // and any other id goes to the flash handler.
        switch (this.actionId) {
            case 0:
                TextDataCameraView.onEnableCameraClick(this.owner, view);
                return;
            case 1:
                TextDataCameraView.onCancelClick(this.owner, view);
                return;
            default:
                TextDataCameraView.onFlashClick(this.owner, view);
                return;
        }
    }
}
