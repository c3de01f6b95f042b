/*
 * Passes each counter frame result to a static handler on the view held in layout and returns that
 * handler's boolean unchanged, with the view type chosen by the kind fixed at construction.
 */
package io.gallero.sdk.barcode.ui;

import android.widget.FrameLayout;

import io.gallero.sdk.barcode.BarcodeCounterFrameHandler;
import io.gallero.sdk.camera.FrameHandlerResult;

public final class BarcodeCountResultHandler implements BarcodeCounterFrameHandler.ResultHandler {
  public final int kind;
  public final FrameLayout layout;

  public BarcodeCountResultHandler(FrameLayout barcode_scan_count_layout, int i) {
    this.kind = i;
    this.layout = barcode_scan_count_layout;
  }

  @Override // io.gallero.sdk.barcode.BarcodeCounterFrameHandler.ResultHandler
  public final boolean handle(FrameHandlerResult frameHandlerResult) {
    // Kind 0 treats layout as a BarcodePolygonsStaticView, and every other value, negatives
    // included, as a BarcodeScanAndCountView; a layout of the other type throws ClassCastException
    // here.
    switch (kind) {
      case 0:
        return BarcodePolygonsStaticView.handleFrameResult(
            (BarcodePolygonsStaticView) layout, frameHandlerResult);
      default:
        return BarcodeScanAndCountView.handleFrameResult(
            (BarcodeScanAndCountView) layout, frameHandlerResult);
    }
  }
}
