/*
 * Wraps one GalleroCameraView setup step in a Runnable. The final kind picks, on every run,
 * between the initializer entry point and the step that finishes the view setup.
 */
package io.gallero.sdk.camera;

/* Runs one of the GalleroCameraView initialization steps, selected by kind. */
public final class GalleroCameraViewActionRunnable implements Runnable {
    public final int kind;
    public final GalleroCameraView view;

    public GalleroCameraViewActionRunnable(GalleroCameraView galleroCameraView, int i) {
        this.kind = i;
        this.view = galleroCameraView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                GalleroCameraView.GalleroCameraViewInitializer.initialize(this.view);
                return;
            // Any kind other than 0 runs the finishing step, so only an exact 0 runs the
            // initializer.
            default:
                GalleroCameraView$initView$2.finishInitView(this.view);
                return;
        }
    }
}
