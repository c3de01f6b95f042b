/*
 * Passes each detector frame result to a static handler on the object stored as target, chosen by
 * kind, and returns that handler's boolean unchanged.
 */
package io.gallero.sdk.barcode.ui;

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

public final class BarcodeDetectorResultHandler implements BarcodeDetectorFrameHandler.ResultHandler {
  public final int kind;
  public final Object target;

  public BarcodeDetectorResultHandler(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // io.gallero.sdk.barcode.BarcodeDetectorFrameHandler.ResultHandler
  public final boolean handle(FrameHandlerResult frameHandlerResult) {
    // Kind 0 expects a BarcodePolygonsView, 1 a BarcodeDetector, and any other value a
    // BarcodeCameraView; a target of a different type throws ClassCastException at the cast.
    switch (kind) {
      case 0:
        return BarcodePolygonsView.handleFrameResult((BarcodePolygonsView) target, frameHandlerResult);
      case 1:
        return BarcodeDetector.handleFrameResult(
            (BarcodeDetector) target, frameHandlerResult);
      default:
        return BarcodeCameraView.handleBarcodeFrameResult(
            (BarcodeCameraView) target, frameHandlerResult);
    }
  }
}
