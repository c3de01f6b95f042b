/*
 * Live barcode scanner view: a camera view, a finder and the selection overlay. initCamera adds the
 * camera; initDetectionBehavior runs GalleroBarcodeDetector on its frames (see
 * BarcodeDetectorFrameHandler) and routes results, pictures and overlay taps.
 */
package io.gallero.sdk.barcode.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.IBarcodeFilter;
import io.gallero.sdk.camera.CaptureInfo;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.PictureCallback;
import io.gallero.sdk.camera.ScannerViewControls;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * The constructor creates the child views, but only initCamera attaches them. The result paths are
 * only wired by initDetectionBehavior, and getViewController returns null before that call.
 */
public class BarcodeScannerView extends FrameLayout {
    /** View controller with the barcode-specific settings. */
    public static class BarcodeViewController extends ScannerViewControls.ViewController {
        private final BarcodeDetectorFrameHandler handler;

        /**
         * Package-private, so only initDetectionBehavior creates one, with the handler it
         * registered on the camera.
         */
        BarcodeViewController(GalleroCameraXView camera, BarcodeDetectorFrameHandler handler) {
            super(camera, handler);
            this.handler = handler;
        }

        public void setBarcodeFilter(IBarcodeFilter filter) { handler.setBarcodeFilter(filter); }
        /**
         * Passes the interval straight to the detector frame handler.
         */
        public void setBarcodeDetectionInterval(long millis) { handler.setDetectionInterval(millis); }
    }

    private final GalleroCameraContainerView containerView;
    private final GalleroCameraXView cameraView;
    private final FinderOverlayView finderView;
    private final BarcodePolygonsView polygonsView;
    private BarcodeViewController viewController;

    public BarcodeScannerView(Context context) { this(context, null); }

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        containerView = new GalleroCameraContainerView(context, null);
        containerView.setId(io.gallero.sdk.barcode.R.id.gallero_camera_view);
        cameraView = containerView.getCameraView();
        finderView = new FinderOverlayView(context, null);
        polygonsView = new BarcodePolygonsView(context, null);
        polygonsView.setId(io.gallero.sdk.barcode.R.id.barcodes_polygon_view);
        // The finder stays hidden until FinderViewController.setFinderEnabled(true) shows it.
        finderView.setVisibility(GONE);
    }

    /** Adds the camera, finder and overlay views (only CameraX-style cameras exist in this build). */
    public void initCamera(CameraUiSettings settings) {
        // A repeated call does nothing once the container is attached, so the children are never
        // added twice.
        if (containerView.getParent() != null) return;
        // Order matters. FrameLayout draws later children on top, so the overlay lies above the
        // finder and the camera and gets touches first.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(polygonsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as initCamera with settings built from true.
     */
    public void initCamera() { initCamera(new CameraUiSettings(true)); }

    public void initDetectionBehavior(GalleroBarcodeDetector detector, BarcodeDetectorFrameHandler.ResultHandler resultHandler,
                                      IBarcodeScannerViewCallback callback) {
        BarcodeDetectorFrameHandler handler = new BarcodeDetectorFrameHandler(detector);
        handler.addResultHandler(resultHandler);
        cameraView.addFrameHandler(handler);
        // Records each frame's size so the overlay can scale result points. Returns false so it
        // never claims the frame.
        cameraView.addFrameHandler(new FrameHandler() {
            @Override
            public boolean handleFrame(FrameHandler.Frame frame) {
                frameSize[0] = frame.getWidth();
                frameSize[1] = frame.getHeight();
                return false;
            }
        });
        // The overlay scales the result points with the width and height last stored in frameSize
        // by the handler above.
        handler.addResultHandler(result -> polygonsView.handleFrameResult(result, frameSize[0], frameSize[1]));
        // The camera's open event is forwarded to the callback's onCameraOpen.
        cameraView.setCameraOpenCallback(callback::onCameraOpen);
        cameraView.addPictureCallback(new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] image, CaptureInfo captureInfo) { callback.onPictureTaken(image, captureInfo); }
        });
        // Overlay taps go to the callback with the tapped barcode.
        polygonsView.setClickListener(callback::onSelectionOverlayBarcodeClicked);
        // Replaces any controller made by an earlier call.
        viewController = new BarcodeViewController(cameraView, handler);
    }

    /**
     * Holds the width at index 0 and the height at index 1. The camera frame handler writes it,
     * and the overlay result handler reads it.
     */
    private final int[] frameSize = new int[2];

    public BarcodeViewController getViewController() { return viewController; }
    /**
     * Each call wraps the same camera view in a new object.
     */
    public ScannerViewControls.CameraConfiguration getCameraConfiguration() { return new ScannerViewControls.CameraConfiguration(cameraView); }
    public ScannerViewControls.FinderViewController getFinderViewController() { return new ScannerViewControls.FinderViewController(finderView); }
    public BarcodePolygonsView getSelectionOverlayController() { return polygonsView; }
    /**
     * Always true, since only the CameraX view is created here.
     */
    public boolean usesCameraX() { return true; }
}
