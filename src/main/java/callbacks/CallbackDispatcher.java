/*
 * Bundles many unrelated callbacks into one class that implements every callback interface
 * involved. The constructor stores a kind number, a target and an argument. Whichever interface
 * method the caller invokes casts the stored pair and forwards it to a static method, together
 * with any values the callback itself receives. Methods that serve several uses switch on kind to
 * choose the static method, while single-use methods ignore it. Nothing changes after
 * construction, so each instance is one fixed binding of target, argument and route.
 */
package callbacks;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.Config;
import androidx.camera.extensions.internal.RequestOptionConfig;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.TextRangeLayoutMeasureResult;
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope;
import androidx.compose.foundation.text.TextRangeScopeMeasurePolicy;
import androidx.compose.ui.text.AnnotatedString;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.window.extensions.core.util.function.Consumer;
import androidx.work.PeriodicWorkRequest;
import androidx.work.multiprocess.IWorkManagerImpl;
import androidx.work.multiprocess.IWorkManagerImplCallback;
import androidx.work.multiprocess.RemoteDispatcher;
import androidx.work.multiprocess.RemoteWorkManagerClient;

import com.privora.acessobio_android.activities.SelfieXActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.instabug.apm.APM;
import com.instabug.apm.handler.experiment.b;
import com.instabug.apm.model.EventTimeMetricCapture;
import com.instabug.library.apichecker.ReturnableRunnable;
import com.instabug.library.apichecker.VoidRunnable;
import com.instabug.library.internal.utils.stability.execution.Executable;

import io.gallero.sdk.camera.CameraOpenCallback;
import io.gallero.sdk.docdetection.ui.DocumentScannerView;
import io.gallero.sdk.ui.camera.CameraUiSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.Deferred;

public final class CallbackDispatcher implements CameraOpenCallback, ReturnableRunnable, Config.OptionMatcher, TextRangeScopeMeasurePolicy, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, CallbackToFutureAdapter.Resolver, Consumer, RemoteDispatcher, OnSuccessListener, SynchronizationGuard.CriticalSection, Continuation, VoidRunnable, Executable {
    /**
     * Read only by methods that switch; for example, execute_2 sends kind 22 to Uploader.e and
     * every other kind to Uploader.h.
     */
    public final /* synthetic */ int kind;
    /**
     * Usually the object whose static helper receives the call, but in some methods it is a data
     * value instead, such as the EventTime in invoke or the CameraUiSettings in onCameraOpened.
     */
    public final /* synthetic */ Object target;
    /**
     * The second captured value; its expected type depends on which interface method is called and
     * on kind.
     */
    public final /* synthetic */ Object argument;

    /**
     * No type checks happen here; a value of the wrong type for its route surfaces as a
     * ClassCastException only when the callback fires.
     */
    public /* synthetic */ CallbackDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // androidx.window.extensions.core.util.function.Consumer
    public final void accept(Object obj) {
        // On this route the argument, not the target, is the EmbeddingCompat, and the list the
        // consumer delivers is forwarded as the third value.
        EmbeddingCompat embeddingCompat = (EmbeddingCompat) this.argument;
        List list = (List) obj;
        EmbeddingCompat.a((EmbeddingInterfaceCompat.EmbeddingCallbackInterface) this.target, embeddingCompat, list);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute_2() {
        // Kind 22 passes the argument as an Iterable and every other kind passes it as a HashMap;
        // the chosen Uploader method's result is returned from the critical section.
        switch (this.kind) {
            case 22:
                return Uploader.e((Uploader) this.target, (Iterable) this.argument);
            default:
                return Uploader.h((Uploader) this.target, (HashMap) this.argument);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kinds 24 and 25 differ only in argument type, Date versus HashMap; any other kind treats
        // the argument as a second Task and passes it ahead of the completed task that then
        // receives.
        switch (this.kind) {
            case 24:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, task);
            case 25:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (HashMap) this.argument, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.argument, task);
        }
    }

    @Override // androidx.compose.foundation.text.TextRangeScopeMeasurePolicy
    public final TextRangeLayoutMeasureResult measure(TextRangeLayoutMeasureScope textRangeLayoutMeasureScope) {
        // The measure scope is passed last, after the held TextLinkScope and its
        // AnnotatedString.Range.
        return TextLinkScope.a((TextLinkScope) this.target, (AnnotatedString.Range) this.argument, textRangeLayoutMeasureScope);
    }

    @Override // androidx.camera.core.impl.Config.OptionMatcher
    public final boolean onOptionMatched(Config.Option option) {
        // Kind 2 routes to the camera2 interop builder and all other kinds to the extensions
        // builder; both receive the source Config and the matched option, and their boolean goes
        // straight back to the option iteration.
        switch (this.kind) {
            case 2:
                return CaptureRequestOptions.Builder.a((CaptureRequestOptions.Builder) this.target, (Config) this.argument, option);
            default:
                return RequestOptionConfig.Builder.a((RequestOptionConfig.Builder) this.target, (Config) this.argument, option);
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The argument is passed as a plain Object alongside the completer the adapter supplies.
        return CoroutineAdapterKt.a((Deferred) this.target, this.argument, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // The object handed in is cast to AnalyticsListener once for all branches, so every
        // listener this event reaches must be one; each branch passes EventTime first, the payload
        // second and the listener last.
        int i = this.kind;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        switch (i) {
            case 5:
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.argument, analyticsListener);
                return;
            case 6:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, (Player.Commands) this.argument, analyticsListener);
                return;
            case 8:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument, analyticsListener);
                return;
            case 9:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.target, (Metadata) this.argument, analyticsListener);
                return;
            case 10:
                DefaultAnalyticsCollector.u((AnalyticsListener.EventTime) this.target, (Tracks) this.argument, analyticsListener);
                return;
            case 11:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.target, (List) this.argument, analyticsListener);
                return;
            case 12:
                DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.argument, analyticsListener);
                return;
            case 13:
                DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) this.target, (VideoSize) this.argument, analyticsListener);
                return;
            case 14:
                DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) this.target, (CueGroup) this.argument, analyticsListener);
                return;
            // Reached for kind 7, which has no case of its own, and for every other unlisted
            // value, so the argument must then be a TrackSelectionParameters.
            default:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument, analyticsListener);
                return;
        }
    }

    @Override // io.gallero.sdk.camera.CameraOpenCallback
    public final void onCameraOpened() {
        // Here the owning DocumentScannerView is the argument and the CameraUiSettings is the
        // target.
        DocumentScannerView.a((CameraUiSettings) this.target, (DocumentScannerView) this.argument);
    }

    @Override // com.instabug.library.internal.utils.stability.execution.Executable
    public final void execute() {
        // The session handler type is written fully qualified because a different class named b is
        // already imported for run_3.
        com.instabug.apm.cache.handler.session.b.b((com.instabug.apm.cache.handler.session.b) this.target, (List) this.argument);
    }

    @Override // com.instabug.library.apichecker.ReturnableRunnable
    public final Object run_3() {
        // Uses the b imported from the experiment package; the String argument is its second value
        // and the result is returned as is.
        return b.d((b) this.target, (String) this.argument);
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // The held Player is passed before the listener and the FlagSet that this
        // iteration-finished call delivers.
        DefaultAnalyticsCollector.z((DefaultAnalyticsCollector) this.target, (Player) this.argument, analyticsListener, flagSet);
    }

    @Override // com.instabug.library.apichecker.VoidRunnable
    public final void run() {
        EventTimeMetricCapture eventTimeMetricCapture = (EventTimeMetricCapture) this.argument;
        // The Class held as target is passed first, then the captured metric.
        APM.c((Class) this.target, eventTimeMetricCapture);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Kind 16 treats the argument as an int array and any other kind as a String; in both
        // cases the group index, TrackGroup and int array from create follow the held Parameters.
        switch (this.kind) {
            case 16:
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.target, (int[]) this.argument, i, trackGroup, iArr);
            default:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, (String) this.argument, i, trackGroup, iArr);
        }
    }

    @Override // androidx.work.multiprocess.RemoteDispatcher
    public final void execute(Object obj, IWorkManagerImplCallback iWorkManagerImplCallback) {
        // The dispatcher's generic first value is cast to IWorkManagerImpl and passed after the
        // held PeriodicWorkRequest and its String.
        RemoteWorkManagerClient.a((PeriodicWorkRequest) this.target, (String) this.argument, (IWorkManagerImpl) obj, iWorkManagerImplCallback);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The list the task succeeds with is passed after the activity and the captured
        // ImageProxy.
        ImageProxy imageProxy = (ImageProxy) this.argument;
        List list = (List) obj;
        SelfieXActivity.n((SelfieXActivity) this.target, imageProxy, list);
    }
}
