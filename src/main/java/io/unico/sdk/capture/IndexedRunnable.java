/*
 * Maps an integer index to one of several static setup calls, so a single Injectable type can
 * stand for each of them. Indexes 0 to 7 each select a fixed call, and any other value runs
 * setNextClusterForwardId.start.
 */
package io.unico.sdk.capture;

public final class IndexedRunnable implements Injectable {
    public final int index;

    public IndexedRunnable(int i) {
        this.index = i;
    }

    @Override // io.unico.sdk.capture.Injectable
    public final void inject() {
        switch (this.index) {
            case 0:
                UnicoCheckCameraImpl.initialize();
                return;
            case 1:
                ResultRegistry.register();
                return;
            case 2:
                FocusSetup.init();
                return;
            case 3:
                CaptureModule.INSTANCE.init();
                return;
            case 4:
                LongClickListeners.registerListeners();
                return;
            case 5:
                CaptureModule.registerAll();
                return;
            case 6:
                recreate.startCapture();
                return;
            case 7:
                CaptureModule.registerAll();
                return;
            // Negative indexes and any index above 7 land here.
            default:
                setNextClusterForwardId.start();
                return;
        }
    }
}
