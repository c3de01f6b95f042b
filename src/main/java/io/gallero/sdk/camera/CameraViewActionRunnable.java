/*
 * Wraps one CameraView action in a Runnable so it can be passed wherever a Runnable is expected.
 * The kind and view are final and set at construction, so each instance always calls the same
 * static CameraView method with the same view when run.
 */
package io.gallero.sdk.camera;

/* Runs one of several CameraView actions, selected by kind. */
public final class CameraViewActionRunnable implements Runnable {
    public final int kind;
    public final CameraView view;

    public CameraViewActionRunnable(CameraView cameraView, int i) {
        this.kind = i;
        this.view = cameraView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraView.startPreviewAction(this.view);
                return;
            case 1:
                CameraView.stopPreviewAction(this.view);
                return;
            case 2:
                CameraView.openCameraAction(this.view);
                return;
            case 3:
                CameraView.releaseCameraAction(this.view);
                return;
            case 4:
                CameraView.refreshLayoutAction(this.view);
                return;
            case 5:
                CameraView.autoFocusAction(this.view);
                return;
            // Any kind other than 0 to 5, including negative values, ends up here, so an
            // unexpected kind sends the camera-opened notification instead of throwing.
            default:
                CameraView.notifyCameraOpenedAction(this.view);
                return;
        }
    }
}
