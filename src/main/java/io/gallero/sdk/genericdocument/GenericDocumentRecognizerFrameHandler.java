/*
 * Runs the GenericDocumentRecognizer on camera frames and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.genericdocument;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class GenericDocumentRecognizerFrameHandler extends BaseFrameHandler<GenericDocumentRecognitionResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<GenericDocumentRecognitionResult> {}

    private final GenericDocumentRecognizer recognizer;

    public GenericDocumentRecognizerFrameHandler(GenericDocumentRecognizer recognizer) { this.recognizer = recognizer; }

    public static GenericDocumentRecognizerFrameHandler attach(IGalleroCameraView cameraView, GenericDocumentRecognizer recognizer) {
        GenericDocumentRecognizerFrameHandler handler = new GenericDocumentRecognizerFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    @Override
    protected GenericDocumentRecognitionResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
    }
}
