/*
 * Runs the VinScanner on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.vin;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class VinScannerFrameHandler extends BaseFrameHandler<VinScanResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<VinScanResult> {}

    private final VinScanner recognizer;

    public VinScannerFrameHandler(VinScanner recognizer) { this.recognizer = recognizer; }

    /**
     * Registering with the camera view is what makes frames reach analyze. The handler is returned
     * so the caller can attach result handlers.
     */
    public static VinScannerFrameHandler attach(IGalleroCameraView cameraView, VinScanner recognizer) {
        VinScannerFrameHandler handler = new VinScannerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected VinScanResult analyze(FrameHandler.Frame frame) {
        // Passes the frame's NV21 bytes with its size and orientation, and hands the recognizer's
        // result back to BaseFrameHandler.
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
