/*
 * Bundles a deferred call into one Runnable object: a numeric kind, fixed at construction, selects
 * which of many static helpers run invokes, and the target and two arguments are cast to that
 * helper's parameter types just before the call. Whoever builds an instance must pair each kind
 * with arguments of the matching types, since nothing is checked until run executes. The instance
 * keeps no other state and does no threading of its own, so the helper runs on whatever thread
 * calls run.
 */
package app.dispatch2

import android.app.Activity
import android.os.Looper
import android.webkit.WebView

import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.room.QueryInterceptorDatabase
import androidx.work.ListenableWorker
import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.multiprocess.RemoteWorkerWrapper
import androidx.work.multiprocess.RemoteWorkerWrapperKt

import br.com.briletia.channels.app.BriletiaAppCallHandler
import br.com.briletia.ui.dialog.DialogNewOrderActivity

import com.google.android.gms.common.util.BiConsumer
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.instabug.apm.appflow.c
import com.instabug.apm.configuration.cp.FeatureAvailabilityCallback
import com.instabug.apm.model.EventTimeMetricCapture
import com.instabug.apm.model.ExecutionTrace
import com.instabug.apm.networkinterception.APMNetworkLogWrapper
import com.instabug.apm.sanitization.Sanitizer
import com.instabug.apm.webview.webview_trace.handler.d_2
import com.instabug.library.model.common.Session

import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.data.source.ApiResult

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

// Runs one of several deferred calls, chosen by `kind`, passing the target and both arguments.
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
    @JvmField val arg2: Any?,
) : Runnable {
    /**
     * Dispatches on kind and returns nothing; a wrong type in target, arg or arg2 for the chosen
     * kind throws ClassCastException at the cast, and a null cast to a non-null type throws as
     * well, in both cases before the helper is entered. Because all three values are read from
     * immutable fields, repeated runs of the same instance always take the same branch with the
     * same objects.
     */
    override fun run() {
        // Generic casts such as ListenableFuture<Boolean> or Map<String, String> are checked only
        // against the raw type at run time, so a mismatched type argument is not caught here and
        // surfaces later inside the helper.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // Each branch passes target first, then arg, then arg2, so the constructor arguments
            // must follow the helper's own parameter order.
            0 -> com.instabug.apm.screenloading.manager.b.h(
                target as com.instabug.apm.screenloading.manager.b,
                arg as Class<*>, arg2 as EventTimeMetricCapture
            )
            1 -> com.instabug.apm.screenloading.manager.b.f(
                target as com.instabug.apm.screenloading.manager.b,
                arg as Long, arg2 as Long
            )
            2 -> d_2.b(
                target as d_2,
                arg as WebView,
                arg2 as com.instabug.apm.webview.vital.b
            )
            // Kinds 3 and 6 both take two Runnables; arg and arg2 are passed in the order given,
            // so swapping them when building the object swaps them in the call.
            3 -> {
                val default = target as DefaultSurfaceProcessor
                DefaultSurfaceProcessor.m(default, arg as Runnable, arg2 as Runnable)
            }
            4 -> InternalImageProcessor.b(
                target as InternalImageProcessor,
                arg as ImageProcessor.Request,
                arg2 as CallbackToFutureAdapter.Completer<*>
            )
            // The Map.Entry is expected to hold a camera as key and a surface request as value; an
            // entry with other contents passes the cast unchecked.
            5 -> {
                val node = target as SurfaceProcessorNode
                @Suppress("UNCHECKED_CAST")
                SurfaceProcessorNode.a(
                    node,
                    arg as SurfaceEdge,
                    arg2 as Map.Entry<androidx.camera.core.impl.CameraInternal, androidx.camera.core.SurfaceRequest>
                )
            }
            6 -> DualSurfaceProcessor.a(
                target as DualSurfaceProcessor,
                arg as Runnable,
                arg2 as Runnable
            )
            7 -> AudioSource.b(
                target as AudioSource,
                arg as Executor,
                arg2 as AudioSource.AudioSourceCallback
            )
            // Unlike kind 7, the callback comes before the executor here, so the two branches take
            // arg and arg2 in opposite roles.
            8 -> BufferedAudioStream.e(
                target as BufferedAudioStream,
                arg as AudioStream.AudioStreamCallback,
                arg2 as Executor
            )
            // Kinds 9, 17 and 18 take a future as target rather than the object that owns the
            // helper.
            9 -> Util.c(
                target as ListenableFuture<*>,
                arg as SettableFuture<*>,
                arg2 as AsyncFunction<*, *>
            )
            // arg2 is handed over without any cast, so any value, null included, reaches the
            // helper.
            10 -> Util.a(
                target as SettableFuture<*>,
                arg as Runnable,
                arg2
            )
            11 -> AudioRendererEventListener.EventDispatcher.h(
                target as AudioRendererEventListener.EventDispatcher,
                arg as Format,
                arg2 as DecoderReuseEvaluation
            )
            12 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                DrmSessionEventListener.EventDispatcher.e(
                    dispatcher,
                    arg as DrmSessionEventListener,
                    arg2 as Exception
                )
            }
            13 -> {
                val manager = target as BasePreloadManager<*>
                BasePreloadManager.d(
                    manager,
                    arg as PreloadException,
                    arg2 as MediaSource
                )
            }
            14 -> QueryInterceptorDatabase.g(
                target as QueryInterceptorDatabase,
                arg as String,
                arg2 as Array<Any?>
            )
            // Same target type as kind 14, but arg2 must be an ArrayList rather than an array;
            // passing one where the other is expected fails the cast.
            15 -> QueryInterceptorDatabase.a(
                target as QueryInterceptorDatabase,
                arg as String,
                arg2 as ArrayList<Any>
            )
            16 -> {
                val processor = target as Processor
                Processor.c(
                    processor,
                    arg as ListenableFuture<Boolean>,
                    arg2 as WorkerWrapper
                )
            }
            17 -> {
                val future = target as androidx.work.impl.utils.futures.SettableFuture<Any?>
                WorkerUpdater.b(
                    future,
                    arg as WorkManagerImpl,
                    arg2 as WorkRequest
                )
            }
            18 -> {
                val future = target as androidx.work.impl.utils.futures.SettableFuture<Any?>
                RemoteWorkerWrapperKt.a(
                    future,
                    arg as ListenableWorker,
                    arg2 as RemoteWorkerWrapper
                )
            }
            // The target is a mutable boolean box, so a change the helper makes to it is seen by
            // every other holder of the same box.
            19 -> BriletiaAppCallHandler.replyOnce(
                target as Ref.BooleanRef,
                arg as Activity,
                arg2 as MethodChannel.Result
            )
            20 -> DialogNewOrderActivity.showAcceptAlertContent(
                target as DialogNewOrderActivity,
                arg as AlertContentEnum,
                arg2 as ApiResult
            )
            21 -> CrashlyticsCore.i(
                target as CrashlyticsCore,
                arg as Throwable,
                arg2 as Map<String, String>
            )
            // Here the target is a callback object, not the owner of the helper, and arg2 supplies
            // the container passed along with the string in arg.
            22 -> {
                val callback = target as BiConsumer<*, *>
                ConfigGetParameterHandler.a(
                    callback,
                    arg as String,
                    arg2 as ConfigContainer
                )
            }
            23 -> c.b(
                target as c,
                arg as Session,
                arg2 as Session
            )
            // As in kind 22, the target is a callback and the two strings follow it unchanged.
            24 -> {
                val callback = target as FeatureAvailabilityCallback
                com.instabug.apm.configuration.cp.a_2.b(
                    callback,
                    arg as String,
                    arg2 as String
                )
            }
            25 -> com.instabug.apm.handler.milatia.customuitraces.b.d(
                target as com.instabug.apm.handler.milatia.customuitraces.b,
                arg as Activity,
                arg2 as Looper
            )
            // Kinds 0, 26 and the final branch all take an EventTimeMetricCapture as arg2, each
            // with a different target type.
            26 -> com.instabug.apm.lifecycle.d_2.h(
                target as com.instabug.apm.lifecycle.d_2,
                arg as Activity,
                arg2 as EventTimeMetricCapture
            )
            27 -> ExecutionTrace.c(
                target as ExecutionTrace,
                arg as String,
                arg2 as String
            )
            // Any kind other than 0 to 28, including negatives and 29 or above, falls through to
            // the final branch after this one, so an unintended value still runs that branch
            // rather than failing.
            28 -> APMNetworkLogWrapper.c(
                target as APMNetworkLogWrapper,
                arg as Sanitizer,
                arg2 as Exception
            )
            else -> com.instabug.apm.milatia.handler.a_2.b(
                target as com.instabug.apm.milatia.handler.a_2,
                arg as Activity,
                arg2 as EventTimeMetricCapture
            )
        }
    }
}
