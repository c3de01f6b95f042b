/*
 * Wraps a call into APIChecker in a Runnable so that any executor can run it later, passing the
 * stored task and tag unchanged. Kinds 1 and 0 each pick their own entry point. Any other value,
 * for example 2, takes APIChecker.a.
 */
package instabug.runner;

import com.instabug.library.apichecker.APIChecker;
import com.instabug.library.apichecker.VoidRunnable;

public final class CheckerRunnable implements Runnable {
    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                APIChecker.e(task, tag);
                break;
            }
            case 0: {
                APIChecker.c(task, tag);
                break;
            }
            default: {
                APIChecker.a(task, tag);
                break;
            }
        }
    }

    public final VoidRunnable task;

    public final String tag;

    // Selects which APIChecker entry point runs the task.
    public final int kind;

    public CheckerRunnable(VoidRunnable task, String tag, int kind) {
        this.kind = kind;
        this.task = task;
        this.tag = tag;
    }

}
