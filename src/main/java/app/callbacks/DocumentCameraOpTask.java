/*
 * Hands the camera to a DocumentCameraListener through the static b method of one of two
 * prepareDocumentCamera callback classes, packaged as a Runnable. DocumentCameraErrorTask uses the
 * same op values for the error path through the same two classes.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareDocumentCamera$1;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareDocumentCamera$3;
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;

/**
 * Passes the camera to a document camera listener through one of the
 * {@code prepareDocumentCamera} callbacks; {@link #op} selects which one.
 */
public final class DocumentCameraOpTask implements Runnable {

    /**
     * Selects the callback invoked by {@link #run()}.
     */
    public final int op;

    public final DocumentCameraListener listener;
    public final UnicoCheckCameraImpl camera;

    public DocumentCameraOpTask(
            DocumentCameraListener listener,
            UnicoCheckCameraImpl camera,
            int op
    ) {
        this.op = op;
        this.listener = listener;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Op 0 routes to the $1 class; every other value, for example 1 or 5, routes to $3, so no
        // op value is rejected.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl$prepareDocumentCamera$1.b(listener, camera);
                return;
            default:
                UnicoCheckCameraImpl$prepareDocumentCamera$3.b(listener, camera);
                return;
        }
    }
}
