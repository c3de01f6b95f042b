/*
 * Defers a single two-argument static call into camera, media, lifecycle, diagnostics and other
 * library classes behind one Runnable type. The constructor stores an untyped target and argument
 * plus an opcode. run() switches on the opcode, casts both objects to the types that callee
 * expects and invokes it once. Callers must therefore pair each opcode with objects of exactly
 * those types, in the right order.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.MappingRedirectableLiveData;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.BufferProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;
import androidx.lifecycle.LiveData;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.PlayerView;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;

import com.privora.acessobio_android.onboarding.camera.CameraListener;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraImpl$prepareCamera$1;
import com.privora.acessobio_android.services.dto.ErrorBio;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.instabug.apm.webview.webview_trace.handler.j;
import com.instabug.apm.webview.webview_trace.model.event.i;
import com.instabug.library.frustratingexperience.FrustratingExperienceEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.tika.embedder.ExternalEmbedder;

/**
 * Runnable that calls one of several static methods with a target and an argument;
 * the opcode selects which method is called.
 */
public final class GenericDispatchTask implements Runnable {

    /**
     * First parameter of the selected call; its required type depends on opcode, and a mismatch
     * only surfaces as a ClassCastException when run() executes.
     */
    public final Object target;
    /**
     * Second parameter of the selected call, cast in run() to the type that opcode's callee
     * expects; null passes the cast unchanged and reaches the callee as null.
     */
    public final Object argument;
    /**
     * Chooses the callee; values 0 to 28 map to explicit cases and any other value reaches the
     * default branch.
     */
    public final int opcode;

    /**
     * Only stores the three values; no type checking happens here, so a wrong pairing is accepted
     * until run() is called.
     */
    public GenericDispatchTask(Object target, Object argument, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so exactly one method runs per invocation.
        switch (opcode) {
            case 0:
                // Opcodes 0 and 1 both expect a CameraListener target but differ in the argument:
                // an ErrorBio for b, the camera itself for a.
                UnicoCheckCameraImpl$prepareCamera$1.b(
                        (CameraListener) target, (ErrorBio) argument);
                return;
            case 1:
                UnicoCheckCameraImpl$prepareCamera$1.a(
                        (CameraListener) target, (UnicoCheckCameraImpl) argument);
                return;
            case 2:
                com.instabug.apm.handler.experiment.b.c(
                        (com.instabug.apm.handler.experiment.b) target, (String) argument);
                return;
            case 3:
                com.instabug.apm.milatia.uihangs.b.e(
                        (com.instabug.apm.milatia.uihangs.b) target, (Throwable) argument);
                return;
            case 4:
                com.instabug.apm.webview.webview_trace.handler.d_2.c(
                        (com.instabug.apm.webview.webview_trace.handler.d_2) target,
                        (WebView) argument);
                return;
            case 5:
                j.b(
                        (j) target, (i) argument);
                return;
            case 6:
                // Unlike most cases, the event object is the target and the handler b is the
                // argument, so swapping them when building the task fails the cast.
                com.instabug.bug.proactivereporting.b.e(
                        (FrustratingExperienceEvent) target, (com.instabug.bug.proactivereporting.b) argument);
                return;
            case 7:
                com.instabug.library.diagnostics.customtraces.b.f(
                        (com.instabug.library.diagnostics.customtraces.b) target, (String) argument);
                return;
            case 8:
                com.instabug.library.diagnostics.customtraces.b.j(
                        (com.instabug.library.diagnostics.customtraces.b) target, (List) argument);
                return;
            case 9:
                // Here neither object is the class being called: an InputStream target and an
                // OutputStream argument are passed to ExternalEmbedder.a.
                ExternalEmbedder.a((InputStream) target, (OutputStream) argument);
                return;
            case 10:
                TrustedWebActivityServiceConnectionPool.a(
                        (TrustedWebActivityServiceConnectionPool) target, (Uri) argument);
                return;
            case 11:
                MappingRedirectableLiveData.a(
                        (MappingRedirectableLiveData) target, (LiveData) argument);
                return;
            case 12:
                // Target is the Runnable and argument the CountDownLatch, both handed to Threads.a
                // as given.
                Threads.a(
                        (Runnable) target, (CountDownLatch) argument);
                return;
            case 13:
                DualSurfaceProcessor.g(
                        (DualSurfaceProcessor) target, (SurfaceRequest) argument);
                return;
            case 14:
                DualSurfaceProcessor.f(
                        (DualSurfaceProcessor) target, (SurfaceOutput) argument);
                return;
            case 15:
                AudioSource.d(
                        (AudioSource) target, (BufferProvider) argument);
                return;
            case 16:
                // This AudioSource call takes an AudioSourceCallback as target rather than an
                // AudioSource, unlike opcodes 15, 17 and 18.
                AudioSource.c(
                        (AudioSource.AudioSourceCallback) target, (Throwable) argument);
                return;
            case 17:
                AudioSource.f(
                        (AudioSource) target, (CallbackToFutureAdapter.Completer) argument);
                return;
            case 18:
                AudioSource.i(
                        (AudioSource) target, (AudioSource.AudioSourceCallback) argument);
                return;
            case 19:
                // The argument is cast to a View array, so a single View must be wrapped in an
                // array before building the task.
                ViewTransition.a(
                        (ViewTransition) target, (View[]) argument);
                return;
            case 20:
                ResourcesCompat.FontCallback.a(
                        (ResourcesCompat.FontCallback) target, (Typeface) argument);
                return;
            case 21:
                DispatchQueue.a(
                        (DispatchQueue) target, (Runnable) argument);
                return;
            case 22:
                SimpleBasePlayer.p(
                        (SimpleBasePlayer) target, (ListenableFuture) argument);
                return;
            case 23:
                NetworkTypeObserver.a(
                        (NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                return;
            case 24:
                // Pairs a SettableFuture target with a ListenableFuture argument, in that order.
                Util.b(
                        (SettableFuture) target, (ListenableFuture) argument);
                return;
            case 25:
                AudioRendererEventListener.EventDispatcher.l(
                        (AudioRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            case 26:
                // The target is an AudioSink.Listener, not a DefaultAudioSink, even though the
                // static method lives on DefaultAudioSink.
                DefaultAudioSink.a(
                        (AudioSink.Listener) target, (AudioSink.AudioTrackConfig) argument);
                return;
            case 27:
                SphericalGLSurfaceView.b(
                        (SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                return;
            case 28:
                PlayerView.a((PlayerView) target, (Bitmap) argument);
                return;
            default:
                // Reached by opcode 29 and by any other value outside 0 to 28, such as -1, so an
                // unintended opcode still calls this method and then fails the cast unless its
                // objects are a MultiInstanceInvalidationClient and a String[] or null.
                MultiInstanceInvalidationClient$callback$1.a(
                        (MultiInstanceInvalidationClient) target, (String[]) argument);
                return;
        }
    }

}
