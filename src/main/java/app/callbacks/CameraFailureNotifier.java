/*
 * Forwards a camera failure to the listener as the error's description string; a null listener or
 * error throws NullPointerException before anything is reported.
 */
package app.callbacks;

import com.privora.acessobio_android.onboarding.camera.CameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * Reports a camera failure to the listener using the error's description.
 */
public abstract class CameraFailureNotifier {

    public static void notifyCameraFailed(CameraListener listener, ErrorBio error) {
        listener.onCameraFailed(error.getDescription());
    }
}
