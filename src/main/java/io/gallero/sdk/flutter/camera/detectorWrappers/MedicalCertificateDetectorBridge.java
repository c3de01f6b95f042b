/*
 * Routes camera-open notifications and Flutter method-channel calls to static
 * MedicalCertificateDetector methods, passing the detector held since construction, so one object
 * can be registered both as camera callback and as channel handler.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.gallero.sdk.camera.CameraOpenCallback;

public final class MedicalCertificateDetectorBridge implements MethodChannel.MethodCallHandler, CameraOpenCallback {
    public final MedicalCertificateDetector detector;

    public MedicalCertificateDetectorBridge(MedicalCertificateDetector detector2) {
        this.detector = detector2;
    }

    @Override
    public void onCameraOpened() {
        MedicalCertificateDetector.onCameraOpened(this.detector);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MedicalCertificateDetector.onMethodCall(this.detector, methodCall, result);
    }
}
