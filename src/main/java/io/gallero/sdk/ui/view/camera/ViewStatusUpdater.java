/*
 * Carries a document detection status and two flags and, when run, passes them to
 * showUserGuidanceLater for one of two camera view types. Holding the values in final fields lets
 * the call run later with the status captured at creation.
 */
package io.gallero.sdk.ui.view.camera;

import android.widget.FrameLayout;

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus;

public final class ViewStatusUpdater implements Runnable {
  // 0 for DocumentScannerCameraView, otherwise FinderDocumentScannerCameraView
  public final int viewType;

  public final FrameLayout layout;

  public final DocumentDetectionStatus status;

  public final boolean firstFlag;

  public final boolean secondFlag;

  public ViewStatusUpdater(FrameLayout layout, DocumentDetectionStatus status, boolean firstFlag,
      boolean secondFlag, int viewType) {
    this.viewType = viewType;
    this.layout = layout;
    this.status = status;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
  }

  @Override public void run() {
    // The cast relies on the caller pairing viewType with a layout of the matching class; a
    // mismatch throws ClassCastException when run.
    switch (viewType) {
      case 0:
        DocumentScannerCameraView$subscribeViews$1$7.showUserGuidanceLater((DocumentScannerCameraView) layout, status, firstFlag, secondFlag);
        return;
      default:
        FinderDocumentScannerCameraView$subscribeViews$1$7.showUserGuidanceLater((FinderDocumentScannerCameraView) layout, status, firstFlag, secondFlag);
        return;
    }
  }
}
