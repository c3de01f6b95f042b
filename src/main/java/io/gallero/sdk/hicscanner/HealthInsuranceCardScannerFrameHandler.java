/*
 * Runs the HealthInsuranceCardScanner on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.hicscanner;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class HealthInsuranceCardScannerFrameHandler extends BaseFrameHandler<io.gallero.ehicscanner.model.EhicRecognitionResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<io.gallero.ehicscanner.model.EhicRecognitionResult> {}

    private final HealthInsuranceCardScanner recognizer;

    public HealthInsuranceCardScannerFrameHandler(HealthInsuranceCardScanner recognizer) { this.recognizer = recognizer; }

    public static HealthInsuranceCardScannerFrameHandler attach(IGalleroCameraView cameraView, HealthInsuranceCardScanner recognizer) {
        HealthInsuranceCardScannerFrameHandler handler = new HealthInsuranceCardScannerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected io.gallero.ehicscanner.model.EhicRecognitionResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
