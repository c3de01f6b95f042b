/*
 * Runs the CheckRecognizer on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.check;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class CheckRecognizerFrameHandler extends BaseFrameHandler<io.gallero.sdk.check.entity.CheckRecognizerResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<io.gallero.sdk.check.entity.CheckRecognizerResult> {}

    private final CheckRecognizer recognizer;

    public CheckRecognizerFrameHandler(CheckRecognizer recognizer) { this.recognizer = recognizer; }

    public static CheckRecognizerFrameHandler attach(IGalleroCameraView cameraView, CheckRecognizer recognizer) {
        CheckRecognizerFrameHandler handler = new CheckRecognizerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected io.gallero.sdk.check.entity.CheckRecognizerResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
