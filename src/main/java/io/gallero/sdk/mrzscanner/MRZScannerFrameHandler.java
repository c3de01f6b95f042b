/*
 * Runs the MRZScanner on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.mrzscanner;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class MRZScannerFrameHandler extends BaseFrameHandler<io.gallero.mrzscanner.model.MRZGenericDocument> {
    public interface ResultHandler extends BaseFrameHandler.Handler<io.gallero.mrzscanner.model.MRZGenericDocument> {}

    private final MRZScanner recognizer;

    public MRZScannerFrameHandler(MRZScanner recognizer) { this.recognizer = recognizer; }

    public static MRZScannerFrameHandler attach(IGalleroCameraView cameraView, MRZScanner recognizer) {
        MRZScannerFrameHandler handler = new MRZScannerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected io.gallero.mrzscanner.model.MRZGenericDocument analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
