/*
 * Packages a static call that takes four arguments so it can be handed to anything that accepts a
 * Runnable, such as a Handler or an Executor. The constructor captures a kind and four untyped
 * values. run() uses the kind to pick one of thirty static targets and casts the values, in order,
 * to that target's parameter types. Because every field is final, repeated run() calls repeat the
 * same call with the same values. Types are checked only at run time, so the constructor accepts a
 * value of the wrong type and the failure shows up inside run() as a ClassCastException.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.webkit.WebResourceErrorCompat;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.instabug.early_crash.network.g_2;
import com.instabug.early_crash.network.g_2$a;
import com.instabug.library.InstabugNetworkJob;
import com.instabug.library.interactionstracking.IBGUINode;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.request.Request;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.threading.SimpleCompletableFuture;
import com.instabug.library.visualusersteps.Parent;
import com.instabug.library.visualusersteps.r;
import com.mr.flutter.plugin.filepicker.MethodResultWrapper;

import dev.renravex.mobile_scanner.BarcodeHandler;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView;
import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.camera.CameraView;
import io.gallero.sdk.ui.camera.JPEGImageSaver;
import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class BridgeRunnable implements Runnable {
    // selects which static target run() forwards the captured values to
    public final int kind;
    /**
     * First argument of the selected call. It is often the object the call acts on, but in some
     * kinds it is a plain value instead: an AudioTrack (4), a List (5), a Uri (14), a View (24,
     * 25) or a Window (default).
     */
    public final Object target;
    /**
     * Second argument; it is cast per kind, so its expected type changes with the kind.
     */
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Fourth argument; kinds 17 and 18 pass it on as a plain Object without a cast, so any value
     * is accepted there.
     */
    public final Object thirdArg;

    /**
     * Unlike the other two runnables, this constructor takes the kind first, then the four values
     * in the order the target receives them. For example, new BridgeRunnable(5, list, id, config,
     * db) makes run() call Schedulers.b(list, id, config, db).
     */
    public BridgeRunnable(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.kind = i;
        this.target = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
        this.thirdArg = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns right after its single call, so exactly one target runs per
        // invocation. Kinds 0 through 28 are matched explicitly; 29 and above, or any negative
        // number, fall to the default branch.
        switch (this.kind) {
            case 0:
                // A null in any slot passes its cast unchanged and reaches the target as null.
                DefaultScheduler.b((DefaultScheduler) this.target, (TransportContext) this.firstArg, (TransportScheduleCallback) this.secondArg, (EventInternal) this.thirdArg);
                return;
            case 1:
                ImageCapture.f((ImageCapture) this.target, (ImageCapture.OutputFileOptions) this.firstArg, (Executor) this.secondArg, (ImageCapture.OnImageSavedCallback) this.thirdArg);
                return;
            case 2:
                // Kinds 2 and 3 take the same argument shape: a surface processor, a DynamicRange,
                // a Map and a CallbackToFutureAdapter.Completer. They differ only in the processor
                // class.
                DefaultSurfaceProcessor.d((DefaultSurfaceProcessor) this.target, (DynamicRange) this.firstArg, (Map) this.secondArg, (CallbackToFutureAdapter.Completer) this.thirdArg);
                return;
            case 3:
                DualSurfaceProcessor.h((DualSurfaceProcessor) this.target, (DynamicRange) this.firstArg, (Map) this.secondArg, (CallbackToFutureAdapter.Completer) this.thirdArg);
                return;
            case 4:
                // Here target is not the receiver: an AudioTrack comes first, followed by the
                // listener, the Handler and the track configuration.
                DefaultAudioSink.c((AudioTrack) this.target, (AudioSink.Listener) this.firstArg, (Handler) this.secondArg, (AudioSink.AudioTrackConfig) this.thirdArg);
                return;
            case 5:
                Schedulers.b((List) this.target, (WorkGenerationalId) this.firstArg, (Configuration) this.secondArg, (WorkDatabase) this.thirdArg);
                return;
            case 6:
                UserMetadata.c((UserMetadata) this.target, (String) this.firstArg, (Map) this.secondArg, (List) this.thirdArg);
                return;
            case 7:
                com.instabug.apm.handler.milatia.customuitraces.b.a((com.instabug.apm.handler.milatia.customuitraces.b) this.target, (String) this.firstArg, (Activity) this.secondArg, (Looper) this.thirdArg);
                return;
            case 8:
                com.instabug.bug.screenshot.a_2.f((com.instabug.bug.screenshot.a_2) this.target, (List) this.firstArg, (Activity) this.secondArg, (Function0) this.thirdArg);
                return;
            case 9:
                g_2$a.b((g_2) this.target, (String) this.firstArg, (Throwable) this.secondArg, (com.instabug.early_crash.threading.a_2) this.thirdArg);
                return;
            case 10:
                InstabugNetworkJob.a((InstabugNetworkJob) this.target, (String) this.firstArg, (Runnable) this.secondArg, (InstabugNetworkJob.JobErrorCallback) this.thirdArg);
                return;
            case 11:
                // Kind 11 takes a Request, a connection object and the request's Callbacks, all
                // cast from Object at call time.
                NetworkManager.a((NetworkManager) this.target, (Request) this.firstArg, (com.instabug.library.networkv2.connection.a_2) this.secondArg, (Request.Callbacks) this.thirdArg);
                return;
            case 12:
                ExtraScreenshotHelper.a((ExtraScreenshotHelper) this.target, (ViewGroup) this.firstArg, (ImageButton) this.secondArg, (Activity) this.thirdArg);
                return;
            case 13:
                com.instabug.library.usersteps.a_2.a((com.instabug.library.usersteps.a_2) this.target, (IBGUINode) this.firstArg, (String) this.secondArg, (Activity) this.thirdArg);
                return;
            case 14:
                BitmapUtils.b((Uri) this.target, (Context) this.firstArg, (Bitmap) this.secondArg, (BitmapUtils.OnSaveBitmapCallback) this.thirdArg);
                return;
            case 15:
                r.n((r) this.target, (Parent) this.firstArg, (Bitmap) this.secondArg, (String) this.thirdArg);
                return;
            case 16:
                r.m((r) this.target, (WeakReference) this.firstArg, (Parent) this.secondArg, (SimpleCompletableFuture) this.thirdArg);
                return;
            case 17:
                // Kinds 17 and 18 share a shape: a receiver, two Strings and an untyped value.
                MethodResultWrapper.a((MethodResultWrapper) this.target, (String) this.firstArg, (String) this.secondArg, this.thirdArg);
                return;
            case 18:
                BarcodeHandler.a((BarcodeHandler) this.target, (String) this.firstArg, (String) this.secondArg, this.thirdArg);
                return;
            case 19:
                FlutterFirebaseCorePlugin.b((FlutterFirebaseCorePlugin) this.target, (GeneratedAndroidFirebaseCore.PigeonFirebaseOptions) this.firstArg, (String) this.secondArg, (TaskCompletionSource) this.thirdArg);
                return;
            case 20:
                // Kinds 20 through 23 pair up by client class: 20 and 21 use the compat client,
                // and 22 and 23 use the plain one. Within each pair the fourth value is either an
                // error or a response, so swapping kinds inside a pair fails on that cast.
                WebViewClientProxyApi.WebViewClientCompatImpl.l((WebViewClientProxyApi.WebViewClientCompatImpl) this.target, (WebView) this.firstArg, (WebResourceRequest) this.secondArg, (WebResourceErrorCompat) this.thirdArg);
                return;
            case 21:
                WebViewClientProxyApi.WebViewClientCompatImpl.k((WebViewClientProxyApi.WebViewClientCompatImpl) this.target, (WebView) this.firstArg, (WebResourceRequest) this.secondArg, (WebResourceResponse) this.thirdArg);
                return;
            case 22:
                WebViewClientProxyApi.WebViewClientImpl.h((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.firstArg, (WebResourceRequest) this.secondArg, (WebResourceError) this.thirdArg);
                return;
            case 23:
                WebViewClientProxyApi.WebViewClientImpl.e((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.firstArg, (WebResourceRequest) this.secondArg, (WebResourceResponse) this.thirdArg);
                return;
            case 24:
                // For the polygon views, the view whose class owns the method comes third, after a
                // generic View and a RectF.
                BarcodePolygonsStaticView.a((View) this.target, (RectF) this.firstArg, (BarcodePolygonsStaticView) this.secondArg, (ArrayList) this.thirdArg);
                return;
            case 25:
                BarcodePolygonsView.a((View) this.target, (RectF) this.firstArg, (BarcodePolygonsView) this.secondArg, (ArrayList) this.thirdArg);
                return;
            case 26:
                // Image bytes arrive as a raw byte[] in the fourth slot, after the CameraView, a
                // shared AtomicBoolean and the CameraView.a_2 instance.
                CameraView.a_2.a((CameraView) this.target, (AtomicBoolean) this.firstArg, (CameraView.a_2) this.secondArg, (byte[]) this.thirdArg);
                return;
            case 27:
                // Kind 27 carries a SaveError, a String and a Throwable, the same
                // String-then-Throwable tail that kind 9 uses.
                JPEGImageSaver.a((JPEGImageSaver) this.target, (JPEGImageSaver.SaveError) this.firstArg, (String) this.secondArg, (Throwable) this.thirdArg);
                return;
            case 28:
                EnvelopeFileObserverIntegration.a((EnvelopeFileObserverIntegration) this.target, (IScopes) this.firstArg, (SentryOptions) this.secondArg, (String) this.thirdArg);
                return;
            default:
                // In the default branch, the Window comes first, then a Window.Callback, a
                // Runnable and a BuildInfoProvider.
                FirstDrawDoneListener.b((Window) this.target, (Window.Callback) this.firstArg, (Runnable) this.secondArg, (BuildInfoProvider) this.thirdArg);
                return;
        }
    }
}
