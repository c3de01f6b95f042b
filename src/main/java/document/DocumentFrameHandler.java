/*
 * Routes contour detector frame results to one of seven receivers through a single ResultHandler
 * class: auto-snapping, detector wrapper, polygon and finder overlays, camera views and a view
 * model. The kind set at construction picks the static method. The stored target is cast to that
 * method's owner type and passed along with each frame result. The boolean that method returns
 * goes back unchanged to the frame handler.
 */
package document;

import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController;
import io.gallero.sdk.flutter.camera.detectorWrappers.DocumentDetector;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel;

public final class DocumentFrameHandler implements ContourDetectorFrameHandler.ResultHandler {
    public final /* synthetic */ int kind;
    /**
     * Must match the type its kind expects, because the cast runs on every frame call and not at
     * construction; a mismatch shows up only as a ClassCastException once a frame arrives.
     */
    public final /* synthetic */ Object target;

    public /* synthetic */ DocumentFrameHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.ResultHandler
    public final boolean handle(FrameHandlerResult frameHandlerResult) {
        switch (this.kind) {
            case 0:
                return DocumentAutoSnappingController.a((DocumentAutoSnappingController) this.target, frameHandlerResult);
            case 1:
                return DocumentDetector.a((DocumentDetector) this.target, frameHandlerResult);
            case 2:
                return PolygonView.a((PolygonView) this.target, frameHandlerResult);
            case 3:
                return AdaptiveFinderOverlayView.a((AdaptiveFinderOverlayView) this.target, frameHandlerResult);
            case 4:
                return DocumentScannerCameraView.b((DocumentScannerCameraView) this.target, frameHandlerResult);
            case 5:
                return FinderDocumentScannerCameraView.a((FinderDocumentScannerCameraView) this.target, frameHandlerResult);
            // Reached for kind 6 and for any unlisted value, so a kind of 9 still casts the target
            // to DocumentCameraViewModel.
            default:
                return DocumentCameraViewModel.a((DocumentCameraViewModel) this.target, frameHandlerResult);
        }
    }
}
