/*
 * Lets one small object stand in for twelve unrelated callback interfaces. Each interface method
 * forwards the three captured values, plus any argument the caller supplies, to a static method.
 * Methods that serve several call sites switch on the kind; the rest ignore it. Kind numbers never
 * repeat across the switches, so one number names one route. An object used through an interface
 * whose switch does not list its kind takes that method's default branch. All casts happen when
 * the callback fires, so a mismatched value surfaces then as a ClassCastException.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.CameraProvider;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.extensions.internal.ClientVersion;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import br.com.briletia.channels.app.BriletiaAppCallHandler;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.instabug.library.apichecker.APIChecker;
import com.instabug.library.apichecker.ReturnableRunnable;
import com.instabug.library.instacapture.screenshot.RootViewInfo;
import com.instabug.library.instacapture.screenshot.ScreenshotTaker;
import com.instabug.library.internal.sharedpreferences.c;
import com.instabug.library.internal.storage.ProcessedUri;

import dev.britannio.in_app_review.InAppReviewPlugin;

import io.flutter.plugin.common.MethodChannel;
import io.reactivexport.ObservableEmitter;
import io.reactivexport.ObservableOnSubscribe;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.apache.commons.io.filefilter.PathVisitorFileFilter;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.S_2;

public final class CallbackAdapter implements SynchronizationGuard.CriticalSection, ReturnableRunnable, CallbackToFutureAdapter.Resolver, Consumer, CancellationSignal.OnCancelListener, OnCompleteListener, Continuation, OnSuccessListener, io.reactivexport.functions.Consumer, ObservableOnSubscribe, Scope.IWithTransaction, IOSupplier {
    // selects which static target the implemented callbacks forward to
    public final int kind;
    /**
     * First forwarded value; in kinds 14 and 15 of run() it is a String or a Set rather than the
     * object being called.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * The target comes before the kind here, and the two remaining values follow it.
     */
    public CallbackAdapter(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public Supplier asSupplier() {
        return S_2.a(this);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kinds 2 and 3 take the same captured values as BridgeRunnable kinds 2 and 3, except that
        // the completer is supplied by the caller instead of stored. Any other kind, for example
        // 7, reaches ExtensionsManager.a with target read as a ClientVersion.
        switch (this.kind) {
            case 2:
                return DefaultSurfaceProcessor.i((DefaultSurfaceProcessor) this.target, (DynamicRange) this.firstArg, (Map) this.secondArg, completer);
            case 3:
                return DualSurfaceProcessor.i((DualSurfaceProcessor) this.target, (DynamicRange) this.firstArg, (Map) this.secondArg, completer);
            default:
                return ExtensionsManager.a((ClientVersion) this.target, (Context) this.firstArg, (CameraProvider) this.secondArg, completer);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Ignores the kind. Passes the scheduler, transport context and event, the same first
        // three types BridgeRunnable kind 0 carries, and returns the target's result.
        return DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.firstArg, (EventInternal) this.secondArg);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        // Also ignores the kind and returns whatever the filter's static method computes for the
        // stored path and attributes.
        return PathVisitorFileFilter.a((PathVisitorFileFilter) this.target, (Path) this.firstArg, (BasicFileAttributes) this.secondArg);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public Object getUnchecked() {
        return S_2.b(this);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        // Forwards all three stored values: two Runnables with the Transition between them.
        FragmentTransitionSupport.a((Runnable) this.target, (Transition) this.firstArg, (Runnable) this.secondArg);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // The two branches expect the stored values in different orders. Kind 7 wants the review
        // manager, then the Activity, then the MethodChannel.Result. The default wants the plugin,
        // then the result, then the review manager. Building one with the other's order fails on
        // the first cast.
        switch (this.kind) {
            case 7:
                BriletiaAppCallHandler.b((ReviewManager) this.target, (Activity) this.firstArg, (MethodChannel.Result) this.secondArg, task);
                return;
            default:
                InAppReviewPlugin.b((InAppReviewPlugin) this.target, (MethodChannel.Result) this.firstArg, (ReviewManager) this.secondArg, task);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The success value is cast to ConfigContainer, so this listener only works on a task that
        // yields that type.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.target, (Task) this.firstArg, (RolloutsStateSubscriber) this.secondArg, (ConfigContainer) obj);
    }

    @Override // com.instabug.library.apichecker.ReturnableRunnable
    public final Object run() {
        // Kind 1 passes the stored ReturnableRunnable, a String and an untyped value. Kinds 14 and
        // 15 put the String or Set in target and the store object in firstArg. Kind 16 and the
        // default put the store first. Kind 17, or any unlisted value, returns the result of c.k.
        switch (this.kind) {
            case 1:
                return APIChecker.d((ReturnableRunnable) this.target, (String) this.firstArg, this.secondArg);
            case 14:
                return com.instabug.library.internal.sharedpreferences.b.f((String) this.target, (com.instabug.library.internal.sharedpreferences.b) this.firstArg, (String) this.secondArg);
            case 15:
                return com.instabug.library.internal.sharedpreferences.b.d((Set) this.target, (com.instabug.library.internal.sharedpreferences.b) this.firstArg, (String) this.secondArg);
            case 16:
                return c.f((c) this.target, (String) this.firstArg, (String) this.secondArg);
            default:
                return c.k((c) this.target, (String) this.firstArg, (Set) this.secondArg);
        }
    }

    @Override // io.reactivexport.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        // The int[] in secondArg is passed as is, alongside the emitter the subscriber receives.
        ScreenshotTaker.b((RootViewInfo) this.target, (Bitmap) this.firstArg, (int[]) this.secondArg, observableEmitter);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 9 and the default share an argument shape of a receiver and two Tasks, so which
        // class runs depends only on whether the kind equals 9.
        switch (this.kind) {
            case 8:
                // In every branch, the completed task supplied to then() is the last argument.
                return CrashlyticsTasks.a((TaskCompletionSource) this.target, (AtomicBoolean) this.firstArg, (CancellationTokenSource) this.secondArg, task);
            case 9:
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.target, (Task) this.firstArg, (Task) this.secondArg, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.target, (Task) this.firstArg, (Task) this.secondArg, task);
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // This overload serves both Consumer interfaces, and the consumed value is cast per
        // branch: a MediaSourceEventListener for kind 5, a ProcessedUri otherwise.
        switch (this.kind) {
            case 5:
                MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) this.target, (MediaSource.MediaPeriodId) this.firstArg, (MediaLoadData) this.secondArg, (MediaSourceEventListener) obj);
                return;
            default:
                com.instabug.bug.c.a((com.instabug.bug.c) this.target, (com.instabug.bug.model.a_2) this.firstArg, (Context) this.secondArg, (ProcessedUri) obj);
                return;
        }
    }

    @Override // io.sentry.Scope.IWithTransaction
    public final void accept(ITransaction iTransaction) {
        SentryGestureListener.b((SentryGestureListener) this.target, (IScope) this.firstArg, (ITransaction) this.secondArg, iTransaction);
    }
}
