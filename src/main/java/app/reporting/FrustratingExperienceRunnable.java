/*
 * Runnable that hands one FrustratingExperienceEvent.Detected to a static method of b: f when kind
 * is 0, and d for every other kind. No receiver object is stored, so the event is the only
 * argument.
 */
package app.reporting;

import com.instabug.bug.proactivereporting.b;
import com.instabug.library.frustratingexperience.FrustratingExperienceEvent;

public final class FrustratingExperienceRunnable implements Runnable {
    public final FrustratingExperienceEvent.Detected event;
    public final int kind;

    public FrustratingExperienceRunnable(FrustratingExperienceEvent.Detected event, int kind) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                b.f(this.event);
                return;
            default:
                b.d(this.event);
                return;
        }
    }
}
