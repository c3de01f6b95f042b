/*
 * Sends only the error's description string to onCameraFailed, so the ErrorBio itself never
 * reaches the listener; a null listener or error throws NullPointerException.
 */
package app.camera.selfie;

import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * Passes a selfie camera error's description on to the listener.
 */
public abstract class SelfieCameraErrorNotifier {

    public static void notifyCameraFailed(SelfieCameraListener cameraListener, ErrorBio error) {
        cameraListener.onCameraFailed(error.getDescription());
    }
}
