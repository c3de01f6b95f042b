/*
 * A Runnable that applies one of two updates to a BarcodeScanAndCountView when run, chosen by
 * kind: 0 runs the pending update, and any other value runs the controller update.
 */
package io.gallero.sdk.barcode.ui;

public final class ScanCountViewRunnable implements Runnable {
  public final int kind;
  public final BarcodeScanAndCountView view;

  public ScanCountViewRunnable(BarcodeScanAndCountView barcodeScanAndCountView, int i) {
    this.kind = i;
    this.view = barcodeScanAndCountView;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (kind) {
      case 0:
        BarcodeScanAndCountView.runPendingUpdate(view);
        return;
      default:
        BarcodeScanAndCountView$viewController$1.runControllerUpdate(view);
        return;
    }
  }
}
