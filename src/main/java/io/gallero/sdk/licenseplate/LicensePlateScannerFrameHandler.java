/*
 * Runs the LicensePlateScanner on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.licenseplate;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class LicensePlateScannerFrameHandler extends BaseFrameHandler<LicensePlateScanResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<LicensePlateScanResult> {}

    private final LicensePlateScanner recognizer;

    public LicensePlateScannerFrameHandler(LicensePlateScanner recognizer) { this.recognizer = recognizer; }

    public static LicensePlateScannerFrameHandler attach(IGalleroCameraView cameraView, LicensePlateScanner recognizer) {
        LicensePlateScannerFrameHandler handler = new LicensePlateScannerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected LicensePlateScanResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
