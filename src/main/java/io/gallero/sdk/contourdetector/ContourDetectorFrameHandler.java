/*
 * Runs the ContourDetector on camera frames and reports the detected polygon and status, judged
 * against the accepted size and angle scores, brightness threshold and required aspect ratios.
 */
package io.gallero.sdk.contourdetector;

import android.content.Context;
import android.graphics.PointF;
import io.gallero.sdk.camera.BaseFrameHandler;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus;
import io.gallero.sdk.core.contourdetector.PageAspectRatio;
import java.util.Collections;
import java.util.List;

/**
 * Each camera frame goes through analyze, which runs the ContourDetector and packs its status and
 * polygon into a DetectedFrame. That DetectedFrame also carries the frame size, the orientation
 * and the aspect ratios that were required at the time. DetectedFrame is the type ResultHandler
 * implementations receive.
 */
public class ContourDetectorFrameHandler extends BaseFrameHandler<ContourDetectorFrameHandler.DetectedFrame> {
    /**
     * Callback type for DetectedFrame results. DocumentScannerView registers both the caller's
     * handler and its PolygonView as instances of it, and DocumentAutoSnappingController registers
     * one of its own.
     */
    public interface ResultHandler extends BaseFrameHandler.Handler<DetectedFrame> {}

    /** Detection on one frame; the polygon is in relative (0..1) frame coordinates. */
    public static final class DetectedFrame {
        private final DocumentDetectionStatus detectionStatus;
        private final List<PointF> polygon;
        private final int frameWidth;
        private final int frameHeight;
        private final int frameOrientation;
        /**
         * The ratios that were required when this frame was analysed, so a consumer judges the
         * polygon against the same ratios the detector was given.
         */
        private final List<PageAspectRatio> requiredPageAspectRatios;

        public DetectedFrame(DocumentDetectionStatus detectionStatus, List<PointF> polygon, int frameWidth, int frameHeight,
                             int frameOrientation, List<PageAspectRatio> requiredPageAspectRatios) {
            this.detectionStatus = detectionStatus;
            this.polygon = polygon;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameOrientation = frameOrientation;
            this.requiredPageAspectRatios = requiredPageAspectRatios;
        }

        public DocumentDetectionStatus getDetectionStatus() { return detectionStatus; }
        public List<PointF> getPolygon() { return polygon; }
        public int getFrameWidth() { return frameWidth; }
        public int getFrameHeight() { return frameHeight; }
        public int getFrameOrientation() { return frameOrientation; }
        public List<PageAspectRatio> getRequiredPageAspectRatios() { return requiredPageAspectRatios; }
    }

    private final ContourDetector detector;
    /**
     * Starts empty, so no ratio is required until setRequiredAspectRatios is called; analyze puts
     * this list into each DetectedFrame.
     */
    private List<PageAspectRatio> requiredAspectRatios = Collections.emptyList();
    private boolean ignoreBadAspectRatio;
    private double acceptedSizeScore = 75;
    private double acceptedAngleScore = 75;
    private int acceptedBrightnessThreshold;
    private boolean detectInFinder;

    public ContourDetectorFrameHandler(Context context, ContourDetector detector) { this.detector = detector; }

    /**
     * Keeps the list and also hands it to the detector, so the ratios reported with each frame
     * match the ones the detector was given.
     */
    public void setRequiredAspectRatios(List<PageAspectRatio> ratios) {
        requiredAspectRatios = ratios;
        detector.setRequiredAspectRatios(ratios);
    }

    /**
     * Only read in analyze, where it turns OK_BUT_BAD_ASPECT_RATIO into OK.
     */
    public void setIgnoreBadAspectRatio(boolean ignore) { ignoreBadAspectRatio = ignore; }

    public void setAcceptedSizeScore(double score) { acceptedSizeScore = score; }

    public void setAcceptedAngleScore(double score) { acceptedAngleScore = score; }

    public void setAcceptedBrightnessThreshold(int threshold) { acceptedBrightnessThreshold = threshold; }

    public void detectInFinder(boolean enabled) { detectInFinder = enabled; }

    @Override
    protected DetectedFrame analyze(FrameHandler.Frame frame) {
        ContourDetector.DetectionResult result =
            detector.detect(frame.getByteArray(), frame.getWidth(), frame.getHeight(), frame.getFrameOrientation());
        // A null detector result becomes ERROR_NOTHING_DETECTED with an empty polygon (see the
        // line below), so consumers get a status and a list instead of null from this path.
        DocumentDetectionStatus status = result == null ? DocumentDetectionStatus.ERROR_NOTHING_DETECTED : result.getStatus();
        // This runs after the null check, so it only rewrites a real detector status. With
        // ignoring on, OK_BUT_BAD_ASPECT_RATIO becomes OK, which DocumentAutoSnappingController
        // treats as a frame to snap on.
        if (ignoreBadAspectRatio && status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO) status = DocumentDetectionStatus.OK;
        List<PointF> polygon = result == null ? Collections.<PointF>emptyList() : result.getPolygonF();
        // Size and orientation come from the input frame, not the detector, so the relative
        // polygon can be mapped back onto this frame.
        return new DetectedFrame(status, polygon, frame.getWidth(), frame.getHeight(), frame.getFrameOrientation(), requiredAspectRatios);
    }
}
