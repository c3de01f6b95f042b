/*
 * Runnable that keeps a b instance and a Choreographer frame callback and passes both to b.c when
 * kind is 0, or to b.d for any other kind. Both references are final, so each run repeats the same
 * call with the same pair.
 */
package app.hangs;

import android.view.Choreographer;

import com.instabug.apm.uitrace.uihangs.b;

public final class FrameCallbackRunnable implements Runnable {
    public final Choreographer.FrameCallback callback;
    public final int kind;
    public final b tracker;

    public FrameCallbackRunnable(b tracker, Choreographer.FrameCallback callback, int kind) {
        this.kind = kind;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                b.c(this.tracker, this.callback);
                return;
            default:
                b.d(this.tracker, this.callback);
                return;
        }
    }
}
