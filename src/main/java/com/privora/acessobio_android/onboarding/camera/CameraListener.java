/*
 * Callback contract for opening a camera: success hands over a Camera opener, and failure arrives
 * either as an ErrorBio or as a plain message.
 */
package com.privora.acessobio_android.onboarding.camera;

import com.privora.acessobio_android.services.dto.ErrorBio;

public interface CameraListener {
    void onCameraReady(UnicoCheckCameraOpener.Camera camera);
    void onCameraFailed(ErrorBio info);
    void onCameraFailed(String errorMessage);
}
