/*
 * Sends only the error's description string to onCameraFailed, so the ErrorBio itself never
 * reaches the listener; a null listener or error throws NullPointerException.
 */
package app.camera.document;

import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * Passes a document camera error's description on to the listener.
 */
public abstract class DocumentCameraErrorNotifier {

    public static void notifyCameraFailed(DocumentCameraListener cameraListener, ErrorBio error) {
        cameraListener.onCameraFailed(error.getDescription());
    }
}
