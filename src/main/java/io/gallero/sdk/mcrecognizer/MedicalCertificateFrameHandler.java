/*
 * Runs the MedicalCertificateRecognizer on camera frames, with the handler's document-image, patient-info and
 * barcode switches, and reports its results (see BaseFrameHandler for the licence check).
 */
package io.gallero.sdk.mcrecognizer;

import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

public class MedicalCertificateFrameHandler extends BaseFrameHandler<io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult> {
    public interface ResultHandler extends BaseFrameHandler.Handler<io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult> {}

    private final MedicalCertificateRecognizer recognizer;
    private boolean extractDocumentImage = true;
    private boolean recognizeBarcode;
    private boolean recognizePatientInfo = true;

    public MedicalCertificateFrameHandler(MedicalCertificateRecognizer recognizer) { this.recognizer = recognizer; }

    public static MedicalCertificateFrameHandler attach(IGalleroCameraView cameraView, MedicalCertificateRecognizer recognizer) {
        MedicalCertificateFrameHandler handler = new MedicalCertificateFrameHandler(recognizer);
        cameraView.addFrameHandler(handler);
        return handler;
    }

    public void setExtractDocumentImage(boolean extract) { extractDocumentImage = extract; }

    public void setRecognizeBarcode(boolean recognize) { recognizeBarcode = recognize; }

    public void setRecognizePatientInfo(boolean recognize) { recognizePatientInfo = recognize; }

    @Override
    protected io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult analyze(FrameHandler.Frame frame) {
        return recognizer.scanNv21(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation(),
            extractDocumentImage, recognizePatientInfo, recognizeBarcode);
    }
}
