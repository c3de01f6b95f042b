/*
 * Reports an ErrorBio to a DocumentCameraListener through the static a method of one of two
 * prepareDocumentCamera callback classes. It is wrapped as a Runnable whose fields are fixed at
 * construction.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareDocumentCamera$1;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareDocumentCamera$3;
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * Passes an error to a document camera listener through one of the
 * {@code prepareDocumentCamera} callbacks; {@link #op} selects which one.
 */
public final class DocumentCameraErrorTask implements Runnable {

    /**
     * Selects the callback invoked by {@link #run()}.
     */
    public final int op;

    public final DocumentCameraListener listener;
    public final ErrorBio err;

    public DocumentCameraErrorTask(
            DocumentCameraListener listener,
            ErrorBio err,
            int op
    ) {
        this.op = op;
        this.listener = listener;
        this.err = err;
    }

    @Override
    public void run() {
        // Op 0 calls the $1 variant; any other value, for example 1 or -3, falls to the default
        // and calls the $3 variant, with err passed through as given, null included.
        switch (op) {
            case 0:
                UnicoCheckCameraImpl$prepareDocumentCamera$1.a(listener, err);
                return;
            default:
                UnicoCheckCameraImpl$prepareDocumentCamera$3.a(listener, err);
                return;
        }
    }
}
