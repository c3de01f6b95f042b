/*
 * Routes a click to one of seven static handlers for DocumentScannerCameraView, named for cancel,
 * save pages, auto-snap, multi-page, flash, enable and shutter, selected by the action code given
 * at construction.
 */
package io.gallero.sdk.ui.view.camera;

import android.view.View;

public final class DocumentScannerCameraClickListener implements View.OnClickListener {
  // Selects which click handler of the camera view is invoked
  public final int action;

  public final DocumentScannerCameraView cameraView;

  public DocumentScannerCameraClickListener(DocumentScannerCameraView cameraView, int action) {
    this.action = action;
    this.cameraView = cameraView;
  }

  @Override public void onClick(View view) {
    // Codes 0 to 5 each pick one named handler; 6 and any other value, including negatives, reach
    // the shutter handler on DocumentScannerCameraView$setContourDetector$2, which receives the
    // same camera view and clicked view.
    switch (action) {
      case 0:
        DocumentScannerCameraView.onCancelClick(cameraView, view);
        return;
      case 1:
        DocumentScannerCameraView.onSavePagesClick(cameraView, view);
        return;
      case 2:
        DocumentScannerCameraView.onAutoSnapClick(cameraView, view);
        return;
      case 3:
        DocumentScannerCameraView.onMultiPageClick(cameraView, view);
        return;
      case 4:
        DocumentScannerCameraView.onFlashClick(cameraView, view);
        return;
      case 5:
        DocumentScannerCameraView.onEnableClick(cameraView, view);
        return;
      default:
        DocumentScannerCameraView$setContourDetector$2.onShutterClick(cameraView, view);
        return;
    }
  }
}
