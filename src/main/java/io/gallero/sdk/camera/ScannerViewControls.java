/*
 * Controls the scanner views (BarcodeScannerView, DocumentScannerView) hand out: camera settings,
 * the view controller (frame processing, auto-snapping, preview, flash, snapping) and the finder.
 * Java, so Kotlin callers may use both the getX()/setX() and the property forms.
 */
package io.gallero.sdk.camera;

import androidx.core.graphics.Insets;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.core.contourdetector.PageAspectRatio;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for the three control classes. The private constructor keeps it from being
 * instantiated.
 */
public final class ScannerViewControls {
    private ScannerViewControls() {}

    /** Camera settings of a scanner view. */
    public static class CameraConfiguration {
        /**
         * Every setter forwards straight to this camera view, and no values are kept in this
         * object.
         */
        private final GalleroCameraXView camera;

        public CameraConfiguration(GalleroCameraXView camera) { this.camera = camera; }

        public void setCameraModule(CameraModule module) { camera.setCameraModule(module); }
        public void setCameraPreviewMode(CameraPreviewMode mode) { camera.setPreviewMode(mode); }
        public void setShutterSound(boolean enabled) { camera.setShutterSound(enabled); }
        public void lockMinFocusDistance(boolean lock) { camera.lockMinFocusDistance(lock); }
        public void setAutoFocusOnTouch(boolean enabled) { camera.setAutoFocusOnTouch(enabled); }
        public void setDelayAfterFocusCompleteMs(long delayMs) { camera.setDelayAfterFocusCompleteMs(delayMs); }
        public void setPhysicalZoomRange(ZoomRange range) { camera.setPhysicalZoomRange(range); }
        public void setPhysicalZoomRatio(float ratio) { camera.setPhysicalZoom(ratio); }

        public void setCameraOrientationMode(CameraOrientationMode mode) {
            // PORTRAIT and LANDSCAPE lock the matching orientation. Any other mode, null included,
            // unlocks it.
            if (mode == CameraOrientationMode.PORTRAIT) camera.lockToPortrait(true);
            else if (mode == CameraOrientationMode.LANDSCAPE) camera.lockToLandscape(true);
            else camera.unlockOrientation();
        }
    }

    /** Frame processing, auto-snapping and camera actions of a scanner view. */
    public static class ViewController {
        /**
         * The camera actions below forward to this camera, and frame processing goes to the frame
         * handler the controller was built with.
         */
        private final GalleroCameraXView camera;
        private final BaseFrameHandler<?> frameHandler;
        /**
         * The auto-snapping values are stored and returned as given. The setters make no range
         * checks, so the sensitivity is not clamped here.
         */
        private boolean autoSnappingEnabled = true;
        private float autoSnappingSensitivity = 0.66f;
        private boolean ignoreBadAspectRatio;
        /**
         * setRequiredAspectRatios keeps the caller's list itself rather than a copy, so later
         * changes to that list show through the getter.
         */
        private List<PageAspectRatio> requiredAspectRatios = new ArrayList<>();

        public ViewController(GalleroCameraXView camera, BaseFrameHandler<?> frameHandler) {
            this.camera = camera;
            this.frameHandler = frameHandler;
        }

        public BaseFrameHandler<?> getFrameHandler() { return frameHandler; }
        /**
         * Frame processing is the handler's enabled flag. While it is false, handleFrame returns
         * at once, with no licence check, no analysis and no result.
         */
        public boolean isFrameProcessingEnabled() { return frameHandler.isEnabled(); }
        public void setFrameProcessingEnabled(boolean enabled) { frameHandler.setEnabled(enabled); }
        public boolean isAutoSnappingEnabled() { return autoSnappingEnabled; }
        public void setAutoSnappingEnabled(boolean enabled) { autoSnappingEnabled = enabled; }
        public float getAutoSnappingSensitivity() { return autoSnappingSensitivity; }
        public void setAutoSnappingSensitivity(float sensitivity) { autoSnappingSensitivity = sensitivity; }
        public boolean getIgnoreBadAspectRatio() { return ignoreBadAspectRatio; }
        public void setIgnoreBadAspectRatio(boolean ignore) { ignoreBadAspectRatio = ignore; }
        public List<PageAspectRatio> getRequiredAspectRatios() { return requiredAspectRatios; }
        public void setRequiredAspectRatios(List<PageAspectRatio> ratios) { requiredAspectRatios = ratios; }
        /**
         * The lifecycle owner is held by the camera view, not here.
         */
        public LifecycleOwner getLifecycleOwner() { return camera.getLifecycleOwner(); }
        public void setLifecycleOwner(LifecycleOwner owner) { camera.setLifecycleOwner(owner); }
        public void useFlash(boolean enabled) { camera.useFlash(enabled); }
        public void continuousFocus() { camera.continuousFocus(); }
        public void takePicture(boolean acquireFocus) { camera.takePicture(acquireFocus); }
        public void startPreview() { camera.startPreview(); }
        public void restartPreview() { camera.stopPreview(); camera.startPreview(); }
        public void stopPreview() { camera.stopPreview(); }
        /**
         * Stops the preview first, then pauses the camera view.
         */
        public void closeCamera() { camera.stopPreview(); camera.onPause(); }
        public void onResume() { camera.onResume(); }
        public void onPause() { camera.onPause(); }
    }

    /** The finder (viewfinder rectangle) of a scanner view. */
    public static class FinderViewController {
        private final FinderOverlayView finder;

        public FinderViewController(FinderOverlayView finder) { this.finder = finder; }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden finder takes no layout space.
         */
        public void setFinderEnabled(boolean enabled) { finder.setVisibility(enabled ? View.VISIBLE : View.GONE); }
        public void setRequiredAspectRatios(List<AspectRatio> ratios) { finder.setRequiredAspectRatios(ratios); }
        public void setOverlayColor(int color) { finder.setOverlayColor(color); }
        public void setStrokeColor(int color) { finder.setStrokeColor(color); }
        public void setStrokeWidth(int widthPx) { finder.setStrokeWidth(widthPx); }
        public void setFinderInset(Integer left, Integer top, Integer right, Integer bottom) {
            // A null side becomes an inset of 0. For example, (16, null, 16, null) sets 16 left
            // and right and 0 top and bottom.
            finder.setFinderInset(left == null ? 0 : left, top == null ? 0 : top, right == null ? 0 : right, bottom == null ? 0 : bottom);
        }
        public void addFinderPlaceholder(View view) { finder.setFinderPlaceholder(view); }
        public void addBottomPlaceholder(View view) { finder.setBottomPlaceholder(view); }
        /**
         * The insets are passed unchanged to the finder.
         */
        public void setSafeAreaInsets(Insets insets) { finder.setSafeAreaInsets(insets); }
    }
}
