/*
 * Adapts two per-frame check recognition callbacks to the ResultHandler interface. The kind set at
 * construction picks which static method gets the held target and each frame result.
 */
package check;

import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.check.CheckAutoSnappingController;
import io.gallero.sdk.check.CheckRecognizerFrameHandler;
import io.gallero.sdk.ui.view.check.CheckCameraView;

public final class CheckFrameHandler implements CheckRecognizerFrameHandler.ResultHandler {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ CheckFrameHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.gallero.sdk.check.CheckRecognizerFrameHandler.ResultHandler
    public final boolean handle(FrameHandlerResult frameHandlerResult) {
        switch (this.kind) {
            case 0:
                return CheckAutoSnappingController.a((CheckAutoSnappingController) this.target, frameHandlerResult);
            default:
                // Any kind other than 0 lands here, so the target must then be a CheckCameraView
                // or the cast throws ClassCastException.
                return CheckCameraView.c((CheckCameraView) this.target, frameHandlerResult);
        }
    }
}
