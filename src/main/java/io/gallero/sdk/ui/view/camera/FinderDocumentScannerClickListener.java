/*
 * Routes a click to the cancel, flash, enable or shutter handler of
 * FinderDocumentScannerCameraView, according to an action code fixed when the listener is built.
 */
package io.gallero.sdk.ui.view.camera;

import android.view.View;

public final class FinderDocumentScannerClickListener implements View.OnClickListener {
  // Selects which click handler of the camera view is invoked
  public final int action;

  public final FinderDocumentScannerCameraView cameraView;

  public FinderDocumentScannerClickListener(FinderDocumentScannerCameraView cameraView, int action) {
    this.action = action;
    this.cameraView = cameraView;
  }

  @Override public void onClick(View view) {
    // Codes 0, 1 and 2 pick their named handlers; 3 and any other value go to the shutter handler
    // on FinderDocumentScannerCameraView$setContourDetector$2.
    switch (action) {
      case 0:
        FinderDocumentScannerCameraView.onCancelClick(cameraView, view);
        return;
      case 1:
        FinderDocumentScannerCameraView.onFlashClick(cameraView, view);
        return;
      case 2:
        FinderDocumentScannerCameraView.onEnableClick(cameraView, view);
        return;
      default:
        FinderDocumentScannerCameraView$setContourDetector$2.onShutterClick(cameraView, view);
        return;
    }
  }
}
