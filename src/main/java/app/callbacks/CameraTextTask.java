/*
 * Wraps one of two static UnicoCheckCameraImpl operations as a Runnable, each taking the camera
 * and the bioId string; op is fixed at construction and picks the one that runs.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl;

/**
 * Runs one of two {@link UnicoCheckCameraImpl} operations that take a camera and a
 * string; {@link #op} selects which one.
 */
public final class CameraTextTask implements Runnable {

    /**
     * Selects the operation performed by {@link #run()}.
     */
    public final int op;

    public final UnicoCheckCameraImpl camera;
    public final String bioId;

    public CameraTextTask(UnicoCheckCameraImpl camera, String bioId, int op) {
        this.op = op;
        this.camera = camera;
        this.bioId = bioId;
    }

    @Override
    public void run() {
        // Only 0 selects d; any other value, such as 1 or 7, calls e.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl.d(camera, bioId);
                return;
            default:
                UnicoCheckCameraImpl.e(camera, bioId);
                return;
        }
    }
}
