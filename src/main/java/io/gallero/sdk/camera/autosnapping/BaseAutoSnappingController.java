/*
 * Common auto-snapping logic: a snap is taken when the predicates held for enough consecutive
 * frames (fewer the higher the sensitivity), the controller is enabled and resumed, and the
 * callback does not claim the snap. Java, so Kotlin callers may use both isEnabled and setEnabled.
 */
package io.gallero.sdk.camera.autosnapping;

import io.gallero.sdk.ui.camera.IGalleroCameraView;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAutoSnappingController<P> implements IAutoSnappingController {
    private final IGalleroCameraView cameraView;
    private final AtomicBoolean resumed = new AtomicBoolean(true);
    private boolean enabled = true;
    private boolean shakeDetectionEnabled;
    private boolean forceAutofocusBeforeSnap;
    private float sensitivity = 0.66f;
    private int goodFrames;
    private IAutoSnappingController.Callback callback;
    private IAutoSnappingController.AutoSnappingStateListener stateListener;

    protected BaseAutoSnappingController(IGalleroCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) resetPredicates();
    }

    public AtomicBoolean isResumed() { return resumed; }

    public boolean isShakeDetectionEnabled() { return shakeDetectionEnabled; }

    public void setShakeDetectionEnabled(boolean enabled) { shakeDetectionEnabled = enabled; }

    public void setForceAutofocusBeforeSnap(boolean force) { forceAutofocusBeforeSnap = force; }

    /** 0 (never snaps early) to 1 (snaps on the first good frame). */
    public void setSensitivity(float sensitivity) { this.sensitivity = Math.max(0f, Math.min(1f, sensitivity)); }

    public void setAutoSnappingCallback(IAutoSnappingController.Callback callback) { this.callback = callback; }

    public void setStateListener(IAutoSnappingController.AutoSnappingStateListener listener) { this.stateListener = listener; }

    public void onResume() { resumed.set(true); }

    public void onPause() {
        resumed.set(false);
        resetPredicates();
    }

    private int requiredFrames() { return 1 + Math.round((1f - sensitivity) * 5); }

    /** True once the last requiredFrames() calls in a row passed. */
    protected boolean runPredicates(P param) {
        goodFrames++;
        return goodFrames >= requiredFrames();
    }

    protected void resetPredicates() {
        if (goodFrames > 0 && stateListener != null) stateListener.onAutoSnappingCanceled();
        goodFrames = 0;
    }

    protected void trySnap(P param) {
        if (!enabled || !resumed.get() || !runPredicates(param)) return;
        goodFrames = 0;
        if (stateListener != null) stateListener.onAutoSnappingFinished();
        if (callback != null && callback.onAutoSnapping()) return;
        cameraView.takePicture(forceAutofocusBeforeSnap);
    }
}
