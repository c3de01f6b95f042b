/*
 * Live document scanner view: a camera view with the detected polygon (PolygonView) and a finder. initCamera adds the camera;
 * initDetectionBehavior runs the ContourDetector on its frames (see ContourDetectorFrameHandler),
 * auto-snaps while auto-snapping is on, and routes pictures to the callback.
 */
package io.gallero.sdk.docdetection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import io.gallero.sdk.camera.CaptureInfo;
import io.gallero.sdk.camera.PictureCallback;
import io.gallero.sdk.camera.ScannerViewControls;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * A FrameLayout with three full-size children stacked in the order they are added: camera
 * container, polygon overlay, then the hidden finder. Setup takes two steps. initCamera attaches
 * the views, and initDetectionBehavior wires detection, auto-snapping and callbacks and creates
 * the view controller. getViewController returns null until that second step.
 */
public class DocumentScannerView extends FrameLayout {
    /** How detected polygons are drawn. */
    public static class PolygonConfiguration {
        /**
         * Colors are packed ARGB ints. 0xFFFFFFFF is opaque white, and 0x33FFFFFF is the same
         * white at alpha 0x33, about 20% opacity, so fills stay translucent over the camera image.
         */
        private boolean polygonViewVisible = true;
        private int polygonStrokeColor = 0xFFFFFFFF;
        private int polygonStrokeColorOK = 0xFF00CC66;
        private int polygonFillColor = 0x33FFFFFF;
        private int polygonFillColorOK = 0x3300CC66;
        private int polygonStrokeWidth = 3;
        private int polygonCornerRadius = 0;
        private int polygonAutoSnappingProgressStrokeColor = 0xFF00CC66;
        private int polygonAutoSnappingProgressStrokeWidth = 3;
        private boolean polygonAutoSnapProgressEnabled = true;

        public boolean isPolygonViewVisible() { return polygonViewVisible; }
        public void setPolygonViewVisible(boolean visible) { polygonViewVisible = visible; }
        public int getPolygonStrokeColor() { return polygonStrokeColor; }
        public void setPolygonStrokeColor(int color) { polygonStrokeColor = color; }
        public int getPolygonStrokeColorOK() { return polygonStrokeColorOK; }
        public void setPolygonStrokeColorOK(int color) { polygonStrokeColorOK = color; }
        public int getPolygonFillColor() { return polygonFillColor; }
        public void setPolygonFillColor(int color) { polygonFillColor = color; }
        public int getPolygonFillColorOK() { return polygonFillColorOK; }
        public void setPolygonFillColorOK(int color) { polygonFillColorOK = color; }
        public int getPolygonStrokeWidth() { return polygonStrokeWidth; }
        public void setPolygonStrokeWidth(int width) { polygonStrokeWidth = width; }
        public int getPolygonCornerRadius() { return polygonCornerRadius; }
        public void setPolygonCornerRadius(int radius) { polygonCornerRadius = radius; }
        public int getPolygonAutoSnappingProgressStrokeColor() { return polygonAutoSnappingProgressStrokeColor; }
        public void setPolygonAutoSnappingProgressStrokeColor(int color) { polygonAutoSnappingProgressStrokeColor = color; }
        public int getPolygonAutoSnappingProgressStrokeWidth() { return polygonAutoSnappingProgressStrokeWidth; }
        public void setPolygonAutoSnappingProgressStrokeWidth(int width) { polygonAutoSnappingProgressStrokeWidth = width; }
        public boolean getPolygonAutoSnapProgressEnabled() { return polygonAutoSnapProgressEnabled; }
        public void setPolygonAutoSnapProgressEnabled(boolean enabled) { polygonAutoSnapProgressEnabled = enabled; }
    }

    /** View controller whose auto-snapping and acceptance settings reach the snapping controller and detector. */
    public static class DocumentViewController extends ScannerViewControls.ViewController {
        private final ContourDetectorFrameHandler handler;
        private final DocumentAutoSnappingController autoSnapping;

        /**
         * Package-private and only created in initDetectionBehavior, with the handler and snapping
         * controller built there.
         */
        DocumentViewController(GalleroCameraXView camera, ContourDetectorFrameHandler handler, DocumentAutoSnappingController autoSnapping) {
            super(camera, handler);
            this.handler = handler;
            this.autoSnapping = autoSnapping;
        }

        /**
         * Each override updates the base controller first, then forwards the value to the snapping
         * controller or the frame handler, so both hold the same setting.
         */
        @Override public void setAutoSnappingEnabled(boolean enabled) { super.setAutoSnappingEnabled(enabled); autoSnapping.setEnabled(enabled); }
        @Override public void setAutoSnappingSensitivity(float sensitivity) { super.setAutoSnappingSensitivity(sensitivity); autoSnapping.setSensitivity(sensitivity); }
        /**
         * In the frame handler this turns OK_BUT_BAD_ASPECT_RATIO into OK, which lets
         * auto-snapping fire on such frames.
         */
        @Override public void setIgnoreBadAspectRatio(boolean ignore) { super.setIgnoreBadAspectRatio(ignore); handler.setIgnoreBadAspectRatio(ignore); }
        @Override public void setRequiredAspectRatios(java.util.List<io.gallero.sdk.core.contourdetector.PageAspectRatio> ratios) {
            super.setRequiredAspectRatios(ratios);
            // The frame handler also passes these ratios on to the ContourDetector.
            handler.setRequiredAspectRatios(ratios);
        }
        /**
         * These two go only to the frame handler; the base controller is not called.
         */
        public void setAcceptedSizeScore(double score) { handler.setAcceptedSizeScore(score); }
        public void setAcceptedAngleScore(double score) { handler.setAcceptedAngleScore(score); }
    }

    private final GalleroCameraContainerView containerView;
    private final GalleroCameraXView cameraView;
    private final FinderOverlayView finderView;
    private final PolygonView polygonView;
    /**
     * One instance for the view's lifetime. PolygonView receives it in the constructor, and
     * getPolygonConfiguration returns that same object.
     */
    private final PolygonConfiguration polygonConfiguration = new PolygonConfiguration();
    /**
     * Null until initDetectionBehavior runs.
     */
    private DocumentViewController viewController;

    public DocumentScannerView(Context context) { this(context, null); }

    public DocumentScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created with a null AttributeSet, so XML attributes given to this view do not reach the
        // camera container.
        containerView = new GalleroCameraContainerView(context, null);
        containerView.setId(io.gallero.sdk.docdetection.R.id.gallero_camera_view);
        cameraView = containerView.getCameraView();
        finderView = new FinderOverlayView(context, null);
        // The finder starts hidden and takes no layout space until its visibility is changed.
        finderView.setVisibility(GONE);
        polygonView = new PolygonView(context, null);
        polygonView.setId(io.gallero.sdk.docdetection.R.id.polygonView);
        polygonView.setConfiguration(polygonConfiguration);
    }

    public void initCamera(CameraUiSettings settings) {
        // Returns early if the container already has a parent, so a second call does not add the
        // views again; addView rejects a child that already has a parent.
        if (containerView.getParent() != null) return;
        // Add order is drawing order: the polygon draws above the camera, and the finder above
        // both.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(polygonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initDetectionBehavior(ContourDetector detector, ContourDetectorFrameHandler.ResultHandler resultHandler,
                                      IDocumentScannerViewCallback callback) {
        // A new frame handler on each call. The constructor keeps only the detector, not the
        // context.
        ContourDetectorFrameHandler handler = new ContourDetectorFrameHandler(getContext(), detector);
        // Both the caller's handler and the polygon view receive every DetectedFrame, which is why
        // PolygonView must implement ResultHandler.
        handler.addResultHandler(resultHandler);
        handler.addResultHandler(polygonView);
        // Added before attach, so attach finds a ContourDetectorFrameHandler already on the camera
        // and does not add a second one.
        cameraView.addFrameHandler(handler);
        DocumentAutoSnappingController autoSnapping = DocumentAutoSnappingController.attach(cameraView, handler);
        autoSnapping.setStateListener(polygonView);
        cameraView.setCameraOpenCallback(callback::onCameraOpen);
        // Every picture the camera delivers, including auto-snapped ones, is forwarded unchanged
        // to callback.onPictureTaken.
        cameraView.addPictureCallback(new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] image, CaptureInfo captureInfo) { callback.onPictureTaken(image, captureInfo); }
        });
        // Created last, because it forwards settings to both the handler and the snapping
        // controller built above.
        viewController = new DocumentViewController(cameraView, handler, autoSnapping);
    }

    public DocumentViewController getViewController() { return viewController; }
    /**
     * Both getters wrap the same camera or finder view in a new object on each call.
     */
    public ScannerViewControls.CameraConfiguration getCameraConfiguration() { return new ScannerViewControls.CameraConfiguration(cameraView); }
    public ScannerViewControls.FinderViewController getFinderViewController() { return new ScannerViewControls.FinderViewController(finderView); }
    public PolygonConfiguration getPolygonConfiguration() { return polygonConfiguration; }
}
