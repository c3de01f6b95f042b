/*
 * Callback contract for the document flow: onCameraReady delivers a Document opener, and failures
 * arrive as an ErrorBio through onDocumentFailed or as a message string through onCameraFailed.
 */
package com.privora.acessobio_android.onboarding.camera.document;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
import com.privora.acessobio_android.services.dto.ErrorBio;

public interface DocumentCameraListener {
    void onCameraReady(UnicoCheckCameraOpener.Document camera);
    void onDocumentFailed(ErrorBio info);
    void onCameraFailed(String errorMessage);
}
