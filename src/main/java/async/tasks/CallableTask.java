/*
 * Defers one of fifteen library calls, each made on a single stored source object, behind the
 * Callable interface so that an executor can run it and collect the result. Kind picks the call
 * and also decides the type that source is cast to. Callers must therefore pair each kind with the
 * matching source type, or call() throws ClassCastException. Kinds 0 to 13 have named cases, and
 * any other value falls through to the AsyncProcessor call after the switch.
 */
package async.tasks;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;
import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.instabug.bug.view.visualusersteps.visitedscreens.f;
import com.instabug.library.datahub.d_2;
import com.instabug.library.util.threading.SimpleCompletableFuture;
import com.instabug.library.visualusersteps.TouchedView;
import com.instabug.library.visualusersteps.o_2;

import io.unico.internal.createStartIntent;
import io.unico.internal.init;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.tika.pipes.async.AsyncProcessor;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class CallableTask implements Callable {
    /**
     * The declared IOException lets a checked IOException from any branch reach the caller of
     * call() instead of being wrapped here.
     */
    @Override
    public final Object call() throws IOException {
        // Every case returns directly, so none falls into the next, and the order in which the
        // cases appear has no effect.
        switch (kind) {
            case 1: {
                return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) source);
            }
            case 10: {
                return SimpleCompletableFuture.a((SimpleCompletableFuture) source);
            }
            case 11: {
                return o_2.d((TouchedView) source);
            }
            case 13: {
                return init.a((init) source);
            }
            case 12: {
                return createStartIntent.b((createStartIntent) source);
            }
            case 3: {
                return IdGenerator.b((IdGenerator) source);
            }
            case 7: {
                return ((ConfigStorageClient) source).read();
            }
            case 6: {
                return ((RemoteConfigComponent) source).getDefault();
            }
            case 9: {
                return d_2.e((d_2) source);
            }
            case 5: {
                return FirebaseInstallations.a((FirebaseInstallations) source);
            }
            case 8: {
                return ((f) source).v();
            }
            case 0: {
                return com.instabug.library.diagnostics.nonfatals.c.c((com.instabug.library.diagnostics.nonfatals.model.a_2) source);
            }
            case 2: {
                return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) source);
            }
            case 4: {
                return CrashlyticsCore.b((CrashlyticsCore) source);
            }
        }
        // Reached for any kind outside 0 to 13, for example 14 or -1, and treats source as an
        // AsyncProcessor.
        return AsyncProcessor.b((AsyncProcessor) source);
    }

    // Selects which call the source object is handed to.
    public final int kind;

    /**
     * Typed as Object because the same field holds a different type for each kind.
     */
    public final Object source;

    public CallableTask(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

}
