/*
 * Uses one holder of three untyped arguments and a long to serve three unrelated callback
 * interfaces, and the method called decides how the fields are cast. execute() reads them as an
 * Uploader, an Iterable and a TransportContext. handle() reads two Strings and a
 * StaticSessionData, and run() reads a trace, a stack trace array and a String. Calling a method
 * that does not match the values given to the constructor fails with ClassCastException.
 */
package instabug.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.instabug.library.apichecker.ReturnableRunnable;

public final class MultiTaskRunnable implements ReturnableRunnable, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    @Override
    public Object execute() {
        TransportContext transportContext = (TransportContext) thirdArg;
        return Uploader.b((Uploader) firstArg, (Iterable) secondArg, transportContext, timestamp);
    }

    @Override
    public void handle(Provider provider) {
        // The arguments are reordered, with thirdArg passed first and firstArg second, matching
        // the order in which the second constructor takes its two Strings.
        CrashlyticsNativeComponentDeferredProxy.a((String) thirdArg, (String) firstArg, timestamp, (StaticSessionData) secondArg, provider);
    }

    @Override
    public Object run() {
        return com.instabug.library.diagnostics.customtraces.b.k((com.instabug.library.diagnostics.customtraces.b) firstArg, (StackTraceElement[]) secondArg, (String) thirdArg, timestamp);
    }

    public final Object firstArg;

    public final Object secondArg;

    public final Object thirdArg;

    public final long timestamp;

    public MultiTaskRunnable(Object firstArg, Object secondArg, Object thirdArg, long timestamp) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.timestamp = timestamp;
    }

    /**
     * Takes its parameters in the order that handle() passes them on and stores each under the
     * field that handle() reads. Callers on this path therefore need not know the shared field
     * layout.
     */
    public MultiTaskRunnable(String thirdArg, String firstArg, long timestamp, StaticSessionData secondArg) {
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.timestamp = timestamp;
        this.secondArg = secondArg;
    }

}
