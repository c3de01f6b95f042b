/*
 * Bundles a target object with an int code so one Runnable class can carry any of about thirty
 * different deferred calls, for example when posted to a handler or executor. The constructor only
 * stores the two values; all work happens in run, which casts target to the type that the code
 * expects and calls one static or instance method on it. The caller must pair each code with a
 * target of the matching type, since nothing checks this until run executes. A runnable may be run
 * more than once, and each run repeats the same call.
 */
package app.dispatch;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.paging.LivePagedList;

import com.google.common.util.concurrent.ListenableFuture;
import com.instabug.apm.handler.experiment.b;
import com.instabug.apm.webview.webview_trace.handler.d_2;
import com.instabug.commons.metadata.c;
import com.instabug.crash.models.CrashMetadata;
import com.instabug.library.apichecker.APIChecker;
import com.instabug.library.apichecker.VoidRunnable;
import com.instabug.library.diagnostics.customtraces.IBGPendingTraceHandler;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.gallero.core.SelfDisposable;
import io.gallero.core.SelfDisposable$a;
import io.gallero.sdk.docdetection.ui.DocumentScannerView;
import io.gallero.sdk.ui.view.widget.ToastView;
import io.unico.liveness.sdk.widgets.FaceFrameView;

/**
 * Runnable that performs one of several deferred actions on a target,
 * chosen by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Holds whatever object the chosen action needs; its runtime type must match the cast used for
     * kind, or run throws ClassCastException.
     */
    public final Object target;

    /**
     * Codes 0 to 28 each select one call; any other value, negative ones included, falls through
     * to the default branch.
     */
    public final int kind;

    public DispatchRunnable(Object t, int k) {
        target = t;
        kind = k;
    }

    @Override public void run() {
        // Each branch performs exactly one call and returns; no branch reads kind or target again,
        // so the fields are effectively the whole state.
        switch (kind) {
            case 0 -> ((MainThreadDisposable) target).onDispose();
            case 1 -> SelfDisposable$a.a((SelfDisposable) target);
            case 2 -> DocumentScannerView.a((DocumentScannerView) target);
            case 3 -> b.e((b) target);
            case 4 -> com.instabug.apm.handler.networklog.b.a((com.instabug.apm.handler.networklog.b) target);
            case 5 -> d_2.d((d_2) target);
            case 6 -> ToastView.a((ToastView) target);
            case 7 -> com.instabug.apm.webview.webview_trace.manager.b.d((com.instabug.apm.webview.webview_trace.manager.b) target);
            case 8 -> FaceFrameView.a((FaceFrameView) target);
            case 9 -> c.b((CrashMetadata) target);
            case 10 -> APIChecker.b((VoidRunnable) target);
            case 11 -> IBGPendingTraceHandler.a((IBGPendingTraceHandler) target);
            case 12 -> Camera2CameraControl.d((Camera2CameraControl) target);
            // Codes 13 and 14 call the listener's own callback method directly rather than going
            // through a static helper.
            case 13 -> ((CameraStateRegistry.OnOpenAvailableListener) target).onOpenAvailable();
            case 14 -> ((CameraStateRegistry.OnConfigureAvailableListener) target).onConfigureAvailable();
            case 15 -> DeferrableSurfaces.b((ListenableFuture) target);
            case 16 -> Futures.g((CallbackToFutureAdapter.Completer) target);
            case 17 -> DualSurfaceProcessor.d((DualSurfaceProcessor) target);
            case 18 -> DualSurfaceProcessorNode.a((DualSurfaceProcessorNode) target);
            case 19 -> LifecycleCameraProviderImpl.a((LifecycleCameraProviderImpl) target);
            case 20 -> SilentAudioStream.a((AudioStream.AudioStreamCallback) target);
            case 21 -> RippleHostView.a((RippleHostView) target);
            case 22 -> AndroidContentCaptureManager.a((AndroidContentCaptureManager) target);
            case 23 -> TextInputServiceAndroid.a((TextInputServiceAndroid) target);
            case 24 -> Carousel.a((Carousel) target);
            case 25 -> DefaultAnalyticsCollector.Q((DefaultAnalyticsCollector) target);
            case 26 -> SsMediaSource.a((SsMediaSource) target);
            case 27 -> DefaultPreloadManager.h((DefaultPreloadManager) target);
            case 28 -> PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) target);
            // Reached for every code outside 0 to 28, so a mistyped code runs this call instead of
            // failing fast, unless the target's type makes the cast throw.
            default -> LivePagedList.a((LivePagedList) target);
        };
    }
}
