/*
 * Binds a CameraView and a Camera into a Runnable. When run, it passes both stored objects to the
 * static method picked by kind. All three fields are final, so an instance always repeats the same
 * call.
 */
package io.gallero.sdk.camera;

import android.hardware.Camera;

/* Runs one of several CameraView actions that need the camera, selected by kind. */
public final class CameraViewCameraRunnable implements Runnable {
    public final int kind;
    public final CameraView view;
    public final Camera camera;

    public CameraViewCameraRunnable(CameraView cameraView, Camera camera, int i) {
        this.kind = i;
        this.view = cameraView;
        this.camera = camera;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraView.onCameraOpened(this.view, this.camera);
                return;
            case 1:
                CameraView.applyCameraParameters(this.view, this.camera);
                return;
            // Every kind other than 0 and 1 reaches the zoom-range setup, so an out-of-range value
            // still runs a step and never throws.
            default:
                CameraView$setUpPinchToZoom$listener$1.initZoomRange(this.view, this.camera);
                return;
        }
    }
}
