/*
 * Runs the CheckRecognizer on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.check;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class CheckRecognizerFrameHandler extends BaseFrameHandler<io.gallero.sdk.check.entity.CheckRecognizerResult> {
    /**
     * Fixes the type parameter so callers can pass a single interface, such as a Kotlin lambda.
     */
    public interface ResultHandler extends BaseFrameHandler.Handler<io.gallero.sdk.check.entity.CheckRecognizerResult> {}

    private final CheckRecognizer recognizer;

    public CheckRecognizerFrameHandler(CheckRecognizer recognizer) { this.recognizer = recognizer; }

    /**
     * Creates a handler and registers it with the camera in one step.
     */
    public static CheckRecognizerFrameHandler attach(IGalleroCameraView cameraView, CheckRecognizer recognizer) {
        CheckRecognizerFrameHandler handler = new CheckRecognizerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    private boolean returnFrameOnSuccess;

    /** When set, a successful result carries the frame it was read from as its image. */
    public boolean getReturnFrameOnSuccess() { return returnFrameOnSuccess; }
    public void setReturnFrameOnSuccess(boolean value) { returnFrameOnSuccess = value; }

    @Override
    protected io.gallero.sdk.check.entity.CheckRecognizerResult analyze(FrameHandler.Frame frame) {
        // A null result goes back to BaseFrameHandler, which then skips the frame without calling
        // any result handler.
        io.gallero.sdk.check.entity.CheckRecognizerResult result = recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
        if (returnFrameOnSuccess && result != null && result.getStatus() == io.gallero.check.model.CheckRecognizerStatus.SUCCESS) {
            // The whole NV21 frame is converted. It is compressed to JPEG at quality 90 over its
            // full rectangle, then decoded back into a Bitmap, since YuvImage only offers JPEG
            // output. This runs on every successful frame while the flag is set.
            android.graphics.YuvImage yuv = new android.graphics.YuvImage(frame.getByteArray(), android.graphics.ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            yuv.compressToJpeg(new android.graphics.Rect(0, 0, frame.getWidth(), frame.getHeight()), 90, jpeg);
            result.setCroppedImage(android.graphics.BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()));
        }
        return result;
    }
}
