/*
 * Wraps a barcode auto-snapping controller in a Runnable whose single call is chosen by a kind
 * fixed at construction.
 */
package app.barcode;

import io.gallero.sdk.barcode.BarcodeAutoSnappingController;

public final class BarcodeSnapRunnable implements Runnable {
    // selects which call run() makes with the controller
    public final int kind;
    public final BarcodeAutoSnappingController controller;

    /**
     * The controller comes before the kind in the argument list.
     */
    public BarcodeSnapRunnable(BarcodeAutoSnappingController barcodeAutoSnappingController, int i) {
        this.kind = i;
        this.controller = barcodeAutoSnappingController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Only kind 0 passes the controller to the static BarcodeAutoSnappingController.a.
            case 0:
                BarcodeAutoSnappingController.a(this.controller);
                return;
            default:
                ((BarcodeAutoSnappingController.c) null).a(this.controller);
                return;
        }
    }
}
