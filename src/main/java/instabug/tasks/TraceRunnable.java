/*
 * Wraps a stored trace in a Runnable so it can be scheduled later. Kind 0 calls b.i on the trace,
 * and every other kind calls b.h.
 */
package instabug.tasks;

public final class TraceRunnable implements Runnable {
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                com.instabug.library.diagnostics.customtraces.b.i(trace);
                break;
            }
            default: {
                com.instabug.library.diagnostics.customtraces.b.h(trace);
                break;
            }
        }
    }

    /**
     * Set once in the constructor. Only the value 0 is treated differently, and all other values
     * behave alike.
     */
    public final int kind;

    public final com.instabug.library.diagnostics.customtraces.b trace;

    public TraceRunnable(com.instabug.library.diagnostics.customtraces.b trace, int kind) {
        this.kind = kind;
        this.trace = trace;
    }

}
