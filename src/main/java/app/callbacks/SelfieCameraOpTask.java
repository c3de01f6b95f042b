/*
 * Hands the camera to a SelfieCameraListener through the static a method of one of two
 * prepareSelfieCamera callback classes, as a Runnable. The method names are reversed relative to
 * the document tasks: here a takes the camera and b takes the error.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareSelfieCamera$1;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareSelfieCamera$3;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;

/**
 * Passes the camera to a selfie camera listener through one of the
 * {@code prepareSelfieCamera} callbacks; {@link #op} selects which one.
 */
public final class SelfieCameraOpTask implements Runnable {

    /**
     * Selects the callback invoked by {@link #run()}.
     */
    public final int op;

    public final SelfieCameraListener listener;
    public final UnicoCheckCameraImpl camera;

    public SelfieCameraOpTask(
            SelfieCameraListener listener,
            UnicoCheckCameraImpl camera,
            int op
    ) {
        this.op = op;
        this.listener = listener;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Op 0 selects $1; anything else, such as 1 or 2, selects $3.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl$prepareSelfieCamera$1.a(listener, camera);
                return;
            default:
                UnicoCheckCameraImpl$prepareSelfieCamera$3.a(listener, camera);
                return;
        }
    }
}
