/*
 * Lets a single class act as a medical certificate frame result handler for three different
 * owners. Kind 0 routes to the auto-snapping controller, 1 to the detector wrapper, and any other
 * value to the camera view, with target cast to match.
 */
package app.brariren;

import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.flutter.camera.detectorWrappers.MedicalCertificateDetector;
import io.gallero.sdk.mcrecognizer.MedicalCertificateAutoSnappingController;
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

/** Frame result handler that forwards to a target chosen by kind. */
public final class MedicalCertResultHandler implements MedicalCertificateFrameHandler.ResultHandler {
  public final int kind;
  public final Object target;

  public MedicalCertResultHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean handle(FrameHandlerResult frameHandlerResult) {
    // The boolean comes straight from the chosen helper. A target whose type does not match kind
    // fails its cast here.
    switch (this.kind) {
      case 0:
        return MedicalCertificateAutoSnappingController.a(
        (MedicalCertificateAutoSnappingController) this.target, frameHandlerResult);
      case 1:
        return MedicalCertificateDetector.d(
        (MedicalCertificateDetector) this.target, frameHandlerResult);
      default:
        return MedicalCertificateCameraView.e(
        (MedicalCertificateCameraView) this.target, frameHandlerResult);
    }
  }
}
