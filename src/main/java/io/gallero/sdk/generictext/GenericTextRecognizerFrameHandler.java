/*
 * Runs the GenericTextRecognizer on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.generictext;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class GenericTextRecognizerFrameHandler extends BaseFrameHandler<GenericTextRecognitionResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<GenericTextRecognitionResult> {}

    private final GenericTextRecognizer recognizer;

    public GenericTextRecognizerFrameHandler(GenericTextRecognizer recognizer) { this.recognizer = recognizer; }

    public static GenericTextRecognizerFrameHandler attach(IGalleroCameraView cameraView, GenericTextRecognizer recognizer) {
        GenericTextRecognizerFrameHandler handler = new GenericTextRecognizerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected GenericTextRecognitionResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation(), frame.getFinderRect());
    }
}
