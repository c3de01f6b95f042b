/*
 * Reports an ErrorBio to a SelfieCameraListener through the static b method of one of two
 * prepareSelfieCamera callback classes. It is wrapped as a Runnable whose listener, error and op
 * are fixed once constructed.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareSelfieCamera$1;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareSelfieCamera$3;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * Passes an error to a selfie camera listener through one of the
 * {@code prepareSelfieCamera} callbacks; {@link #op} selects which one.
 */
public final class SelfieCameraErrorTask implements Runnable {

    /**
     * Selects the callback invoked by {@link #run()}.
     */
    public final int op;

    public final SelfieCameraListener listener;
    public final ErrorBio err;

    public SelfieCameraErrorTask(
            SelfieCameraListener listener,
            ErrorBio err,
            int op
    ) {
        this.op = op;
        this.listener = listener;
        this.err = err;
    }

    @Override
    public void run() {
        // Only 0 picks the $1 class; every other op, for example 1 or 9, reaches the default and
        // picks $3, so no value is rejected.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl$prepareSelfieCamera$1.b(listener, err);
                return;
            default:
                UnicoCheckCameraImpl$prepareSelfieCamera$3.b(listener, err);
                return;
        }
    }
}
