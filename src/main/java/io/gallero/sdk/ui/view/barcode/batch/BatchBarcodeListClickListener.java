/*
 * Routes a click to the clear or submit handler of BatchBarcodeListView, chosen by an action code
 * set once in the constructor.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import android.view.View;

public final class BatchBarcodeListClickListener implements View.OnClickListener {
  // Selects which click handler of the list view is invoked
  public final int action;

  public final BatchBarcodeListView listView;

  public BatchBarcodeListClickListener(BatchBarcodeListView listView, int action) {
    this.action = action;
    this.listView = listView;
  }

  @Override public void onClick(View view) {
    // Only 0 selects clear; every other value, not just 1, submits.
    switch (action) {
      case 0:
        BatchBarcodeListView.onClearClick(listView, view);
        return;
      default:
        BatchBarcodeListView.onSubmitClick(listView, view);
        return;
    }
  }
}
