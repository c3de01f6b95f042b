/*
 * Packs two arguments and a type index into a Runnable so that one of thirty two-argument static
 * calls can be handed off and run later. The constructor only stores the values. run reads type,
 * casts first and second to the classes that branch expects, passes them to the chosen helper and
 * then returns. Nothing is shared between instances, and running one instance twice repeats the
 * same call with the same arguments.
 */
package androidx.room;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import br.com.briletia.channels.location.LocationCallHandler;
import br.com.briletia.ui.dialog.DialogNewOrderActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.instabug.apm.APMPlugin;
import com.instabug.apm.model.EventTimeMetricCapture;
import com.instabug.apm.networkinterception.APMNetworkLogWrapper;
import com.instabug.bug.invocation.invoker.ScreenRecordingFab;
import com.instabug.chat.ChatPlugin;
import com.instabug.chat.annotation.AnnotationView;
import com.instabug.commons.caching.CrashesCacheDir;
import com.instabug.library.core.eventbus.AppStateEvent;
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent;
import com.instabug.library.logging.listeners.networklogs.NetworkLogSnapshot;
import com.instabug.library.model.common.Session;

import delivery.borabora.data.source.ApiResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public final class i implements Runnable {

    /** Selects which two-argument task this instance runs. */
    public final int type;
    /**
     * The role of this slot changes by case: sometimes it holds the object the helper works on, as
     * in case 3, and sometimes a plain value, such as the Runnable in case 0, the List in case 5
     * or the String in the default branch.
     */
    public final Object first;
    /**
     * Mirrors first: in case 0 it holds the executor while first holds the task, and in case 3 it
     * holds the future passed alongside the worker wrapper.
     */
    public final Object second;

    /**
     * Both arguments must be given in the order the selected case casts them; swapping them still
     * compiles because both parameters are Object, but run then throws ClassCastException unless
     * the two values happen to share a type.
     */
    public i(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Cases 0 to 28 each map to one helper; negative values and anything from 29 up all reach
        // the default branch.
        switch (this.type) {
            case 0:
                TransactionExecutor.a((Runnable) this.first, (TransactionExecutor) this.second);
                return;
            case 1:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) this.first, (ArrayList) this.second);
                return;
            case 2:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.first, (WindowLayoutInfo) this.second);
                return;
            case 3:
                WorkerWrapper.a((WorkerWrapper) this.first, (ListenableFuture) this.second);
                return;
            case 4:
                TimeLimiter.a((TimeLimiter) this.first, (StartStopToken) this.second);
                return;
            case 5:
                ConstraintTracker.a((List) this.first, (ConstraintTracker) this.second);
                return;
            case 6:
                WorkForegroundRunnable.a((WorkForegroundRunnable) this.first, (SettableFuture) this.second);
                return;
            case 7:
                LocationCallHandler.checkGpsAndFetchCurrent((LocationCallHandler) this.first, (MethodChannel.Result) this.second);
                return;
            case 8:
                DialogNewOrderActivity.openAcceptedOrder((ApiResult) this.first, (DialogNewOrderActivity) this.second);
                return;
            case 9:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.first, (JobParameters) this.second);
                return;
            case 10:
                RemovalListeners.a((RemovalListener) this.first, (RemovalNotification) this.second);
                return;
            case 11:
                UserMetadata.b((UserMetadata) this.first, (List) this.second);
                return;
            // Several branches, such as this one and cases 16 and 25, take a String as the second
            // argument; a null string passes the cast unchanged and reaches the helper as null.
            case 12:
                com.instabug.anr.b.d((com.instabug.anr.b) this.first, (String) this.second);
                return;
            case 13:
                APMPlugin.a((IBGSdkCoreEvent.CrossPlatformScreenChanged) this.first, (EventTimeMetricCapture) this.second);
                return;
            case 14:
                com.instabug.apm.appStateDispacher.a_2.c((com.instabug.apm.appStateDispacher.a_2) this.first, (AppStateEvent) this.second);
                return;
            case 15:
                com.instabug.apm.appflow.a_2.b((com.instabug.apm.appStateDispacher.c) this.first, (com.instabug.apm.appflow.a_2) this.second);
                return;
            case 16:
                com.instabug.apm.fragment.d_2.f((com.instabug.apm.fragment.d_2) this.first, (String) this.second);
                return;
            case 17:
                com.instabug.apm.lifecycle.d_2.e((com.instabug.apm.lifecycle.d_2) this.first, (Session) this.second);
                return;
            case 18:
                APMNetworkLogWrapper.b((NetworkLogSnapshot) this.first, (APMNetworkLogWrapper) this.second);
                return;
            case 19:
                com.instabug.apm.screenloading.handler.c.c((com.instabug.apm.screenloading.handler.c) this.first, (Activity) this.second);
                return;
            case 20:
                com.instabug.apm.milatia.handler.a_2.d((com.instabug.apm.milatia.handler.a_2) this.first, (Session) this.second);
                return;
            case 21:
                com.instabug.apm.milatia.handler.b.b((com.instabug.apm.milatia.handler.b) this.first, (Session) this.second);
                return;
            case 22:
                ScreenRecordingFab.b((ScreenRecordingFab) this.first, (Activity) this.second);
                return;
            case 23:
                com.instabug.bug.screenshot.a_2.h((com.instabug.bug.screenshot.a_2) this.first, (com.instabug.bug.screenshot.viewhierarchy.b) this.second);
                return;
            // Both values are platform types here, an Activity first and an Intent second, so any
            // Activity subclass passes the first cast.
            case 24:
                com.instabug.bug.ui.promptoptions.a_2.b((Activity) this.first, (Intent) this.second);
                return;
            case 25:
                com.instabug.bug.view.reporting.b.L((com.instabug.bug.view.reporting.b) this.first, (String) this.second);
                return;
            // Cases 26 and 27 reach the same class with the Context in opposite slots, first in 26
            // and second in 27, so a pair of arguments built for one of these cases fails the
            // casts of the other.
            case 26:
                ChatPlugin.c((Context) this.first, (List) this.second);
                return;
            case 27:
                ChatPlugin.d((ChatPlugin) this.first, (Context) this.second);
                return;
            case 28:
                AnnotationView.b((AnnotationView) this.first, (com.instabug.chat.annotation.c) this.second);
                return;
            // Reached for type 29 and for every value with no case of its own; here the String
            // comes first and the CrashesCacheDir instance second, the reverse of the
            // subject-first layout that most cases use.
            default:
                CrashesCacheDir.a((String) this.first, (CrashesCacheDir) this.second);
                return;
        }
    }
}
