/*
 * Callback contract for the selfie flow: onCameraReady delivers a Selfie opener, and failures
 * arrive as an ErrorBio through onSelfieFailed or as a message string through onCameraFailed.
 */
package com.privora.acessobio_android.onboarding.camera.selfie;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
import com.privora.acessobio_android.services.dto.ErrorBio;

public interface SelfieCameraListener {
    void onCameraReady(UnicoCheckCameraOpener.Selfie camera);
    void onSelfieFailed(ErrorBio info);
    void onCameraFailed(String errorMessage);
}
