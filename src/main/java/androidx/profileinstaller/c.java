/*
 * Wraps a Context and a type index as a Runnable so that one of six static context tasks can be
 * queued and run later. run picks the task by type, passes the stored context unchanged and
 * returns right after that single call.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.adjust.sdk.AdjustInstance;
import com.instabug.library.networkv2.detectors.b;
import com.instabug.library.visualusersteps.r;

public final class c implements Runnable {

    /** Selects which context task this instance runs. */
    public final int type;
    public final Context context;

    public c(Context context, int i) {
        this.type = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProfileInstallerInitializer.b(this.context);
                return;
            case 1:
                ProfileInstallerInitializer.a(this.context);
                return;
            case 2:
                AdjustInstance.a(this.context);
                return;
            case 3:
                com.instabug.bug.screenshot.a_2.e(this.context);
                return;
            case 4:
                b.c(this.context);
                return;
            // Every type outside 0 to 4 falls through here, so 5 and also, for example, 9 or -1
            // all run this same task.
            default:
                r.k(this.context);
                return;
        }
    }
}
