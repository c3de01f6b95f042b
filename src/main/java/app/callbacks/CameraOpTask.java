/*
 * Wraps one of three static UnicoCheckCameraImpl operations as a Runnable, each taking the camera
 * and its config source, so the call can be run later by whatever receives the task. The op value
 * is fixed at construction and decides which operation runs.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl;

/**
 * Runs one of three {@link UnicoCheckCameraImpl} operations for a camera and its
 * config source; {@link #op} selects which one.
 */
public final class CameraOpTask implements Runnable {

    /**
     * Selects the operation performed by {@link #run()}.
     */
    public final int op;

    public final UnicoCheckCameraImpl camera;
    public final AcessoBioConfigDataSource config;

    public CameraOpTask(UnicoCheckCameraImpl camera, AcessoBioConfigDataSource config, int op) {
        this.op = op;
        this.camera = camera;
        this.config = config;
    }

    @Override
    public void run() {
        // Only 0 and 1 are matched explicitly; every other value, such as 2 or -1, falls to the
        // default and calls a.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl.b(camera, config);
                return;
            case 1:
                UnicoCheckCameraImpl.c(camera, config);
                return;
            default:
                UnicoCheckCameraImpl.a(camera, config);
                return;
        }
    }
}
