/*
 * Barcode frame handler of the scan-and-count views.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.camera.BaseFrameHandler;

/**
 * Adds no behaviour of its own. Throttling, detection and filtering all come from
 * BarcodeDetectorFrameHandler; only the nested ResultHandler type differs.
 */
public class BarcodeCounterFrameHandler extends BarcodeDetectorFrameHandler {
    public interface ResultHandler extends BaseFrameHandler.Handler<BarcodeScanningResult> {}

    public BarcodeCounterFrameHandler(GalleroBarcodeDetector detector) { super(detector); }
}
