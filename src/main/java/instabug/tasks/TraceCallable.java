/*
 * Captures a trace and its call arguments so that b.c or b.g can run later through
 * ReturnableRunnable and return its value. Kind 0 selects b.c and any other kind selects b.g. Both
 * receive trace, startTime, operationName and id in that order.
 */
package instabug.tasks;

import com.instabug.library.apichecker.ReturnableRunnable;

public final class TraceCallable implements ReturnableRunnable {
    @Override
    public final Object run() {
        switch (kind) {
            case 0: {
                return com.instabug.library.diagnostics.customtraces.b.c(trace, startTime, operationName, id);
            }
            default: {
                return com.instabug.library.diagnostics.customtraces.b.g(trace, startTime, operationName, id);
            }
        }
    }

    public final int kind;

    public final com.instabug.library.diagnostics.customtraces.b trace;

    /**
     * Stored as given and passed on unchanged, with no unit conversion here.
     */
    public final long startTime;

    public final String operationName;

    public final String id;

    public TraceCallable(com.instabug.library.diagnostics.customtraces.b trace, long startTime, String operationName, String id, int kind) {
        this.kind = kind;
        this.trace = trace;
        this.startTime = startTime;
        this.operationName = operationName;
        this.id = id;
    }

}
