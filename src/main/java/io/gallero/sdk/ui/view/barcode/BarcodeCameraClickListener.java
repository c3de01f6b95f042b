/*
 * Routes a click to one of three static handlers on BarcodeCameraView, chosen by an action code
 * fixed at construction, so one listener class can serve several buttons.
 */
package io.gallero.sdk.ui.view.barcode;

import android.view.View;

public final class BarcodeCameraClickListener implements View.OnClickListener {
  // Selects which click handler of the camera view is invoked
  public final int action;

  public final BarcodeCameraView cameraView;

  public BarcodeCameraClickListener(BarcodeCameraView cameraView, int action) {
    this.action = action;
    this.cameraView = cameraView;
  }

  @Override public void onClick(View view) {
    // Only 0 and 1 are matched explicitly; any other code, including negative ones, falls through
    // to the auto-snapping handler.
    switch (action) {
      case 0:
        BarcodeCameraView.handleCancelClick(cameraView, view);
        return;
      case 1:
        BarcodeCameraView.handleFlashClick(cameraView, view);
        return;
      default:
        BarcodeCameraView.handleAutoSnappingClick(cameraView, view);
        return;
    }
  }
}
