/*
 * Wraps a SnapFlashView action in a Runnable. Kind 0 starts the flash and every other kind ends
 * it.
 */
package io.gallero.sdk.camera;

/* Runs one of the SnapFlashView actions, selected by kind. */
public final class SnapFlashViewActionRunnable implements Runnable {
    public final int kind;
    public final SnapFlashView view;

    public SnapFlashViewActionRunnable(SnapFlashView snapFlashView, int i) {
        this.kind = i;
        this.view = snapFlashView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SnapFlashView.startFlash(this.view);
                return;
            // Nonzero kinds, including negatives, all end the flash.
            default:
                SnapFlashView.endFlash(this.view);
                return;
        }
    }
}
