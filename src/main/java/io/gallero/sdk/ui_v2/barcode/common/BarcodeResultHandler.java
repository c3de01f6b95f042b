/*
 * One frame-result handler class serves four barcode scanning consumers, each with its own target
 * object and handler id. The id picks both the cast applied to target and the static function that
 * receives the FrameHandlerResult. That function's boolean is returned unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler;
import io.gallero.sdk.camera.FrameHandlerResult;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class BarcodeResultHandler implements BarcodeDetectorFrameHandler.ResultHandler {
    public final int handlerId;
    public final Object target;

    public BarcodeResultHandler(Object obj, int i) {
        this.handlerId = i;
        this.target = obj;
    }

    @Override
    public final boolean handle(FrameHandlerResult frameHandlerResult) {
        // The target type must match the id: 0 needs a MutableSharedFlow, 1 and 2 their named view
        // models, and any other id a SingleScanningUseCaseViewModel; a mismatch throws
        // ClassCastException on the first frame.
        switch (this.handlerId) {
            case 0:
                return BarcodeScannerViewInternalKt$BarcodeScannerViewInternal$2$1.forwardBarcodeResult((MutableSharedFlow) this.target, frameHandlerResult);
            case 1:
                return FindAndPickUseCaseViewModel.handleFrameResult((FindAndPickUseCaseViewModel) this.target, frameHandlerResult);
            case 2:
                return MultipleScanningUseCaseViewModel.onFrameResult((MultipleScanningUseCaseViewModel) this.target, frameHandlerResult);
            default:
                return SingleScanningUseCaseViewModel.handleFrameResult((SingleScanningUseCaseViewModel) this.target, frameHandlerResult);
        }
    }
}
