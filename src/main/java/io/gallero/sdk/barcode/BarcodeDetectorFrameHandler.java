/*
 * Runs GalleroBarcodeDetector on camera frames, at most once per detectionInterval milliseconds,
 * and reports the barcodes the filter accepts.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import java.util.ArrayList;
import java.util.List;

public class BarcodeDetectorFrameHandler extends BaseFrameHandler<BarcodeScanningResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<BarcodeScanningResult> {}

    private final GalleroBarcodeDetector detector;
    private IBarcodeFilter barcodeFilter;
    /**
     * Defaults to 0, so every frame is analysed; with 500, frames arriving less than 500 ms after
     * the last analysed one are skipped.
     */
    private long detectionInterval;
    /**
     * Starts at 0, so the first frame passes the interval check for any interval below the current
     * epoch milliseconds.
     */
    private long lastDetection;

    public BarcodeDetectorFrameHandler(GalleroBarcodeDetector detector) { this.detector = detector; }

    public IBarcodeFilter getBarcodeFilter() { return barcodeFilter; }

    public void setBarcodeFilter(IBarcodeFilter filter) { barcodeFilter = filter; }

    public long getDetectionInterval() { return detectionInterval; }

    public void setDetectionInterval(long millis) { detectionInterval = millis; }

    @Override
    protected BarcodeScanningResult analyze(FrameHandler.Frame frame) {
        long now = System.currentTimeMillis();
        // Returning null skips the frame, and lastDetection moves only for analysed frames. With
        // 500 ms, frames at 1000, 1300 and 1600 are analysed, skipped and analysed.
        if (now - lastDetection < detectionInterval) return null;
        lastDetection = now;
        BarcodeScanningResult result = detector.detectFromNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
        // Without a filter, the detector's result passes through unchanged. With a filter, the
        // rebuilt result keeps the preview frame and may carry an empty list.
        if (result == null || barcodeFilter == null) return result;
        List<BarcodeItem> accepted = new ArrayList<>();
        for (BarcodeItem item : result.getBarcodeItems()) if (barcodeFilter.acceptsBarcode(item)) accepted.add(item);
        return new BarcodeScanningResult(accepted, result.getPreviewFrame());
    }
}
