/*
 * Wraps a parameterless static call as a Runnable, with an int selector fixing which of four calls
 * run makes. The instance holds no other state, so it can be run more than once with the same
 * effect each time.
 */
package io.unico.internal;

import delivery.borabora.broadcast.LocationChangedReceiver;

import org.apache.tika.parser.AbstractExternalProcessParser;
import org.apache.tika.utils.ProcessUtils;

// Runs one of several static tasks, chosen by selector.
public final class StaticTaskRunnable
implements Runnable {
    public final int selector;

    @Override
    public final void run() {
        // Selectors 0, 1 and 2 map to fixed calls; any other value takes the default branch, so an
        // out-of-range selector is not an error.
        switch (selector) {
            case 0: {
                DeferredTask.execute();
                break;
            }
            case 1: {
                LocationChangedReceiver.requestGpsPermission();
                break;
            }
            case 2: {
                AbstractExternalProcessParser.b();
                break;
            }
            default: {
                ProcessUtils.a();
            }
        }
    }

    public StaticTaskRunnable(int selector) {
        this.selector = selector;
    }
}
