/*
 * Lets one class stand in for many unrelated callback interfaces. Each instance holds one target
 * object and an integer kind. Every interface method switches on kind to choose a static helper,
 * casting target, and sometimes the argument, to the type that helper needs. An instance must only
 * be used through the interface method that matches the kind it was built with. Any other call
 * reaches a default branch whose cast does not fit the stored target.
 */
package app.callback;

import android.util.Range;

import androidx.arch.core.util.Function;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.AdapterCameraInfo;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.a_2;
import androidx.camera.lifecycle.LifecycleCameraProvider;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.lifecycle.c;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import app.platform.callbacks.ResultInvoker;

import br.com.briletia.ForegroundService;
import br.com.briletia.channels.location.LocationCallHandler;
import br.com.briletia.ui.dialog.DialogNewOrderActivity;

import coil.ImageLoader;
import coil.request.ImageRequest;

import com.privora.acessobio_android.activities.SelfieXActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableList;
import com.instabug.bug.screenrecording.b;
import com.instabug.library.internal.video.ScreenRecordingEvent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivexport.functions.Consumer;
import io.gallero.generictext.NativeGenericTextCleanerCallback;
import io.gallero.generictext.NativeGenericTextValidationCallback;
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;

import java.util.List;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import nl.u2312.app_set_id.AppSetIdPlugin;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

/**
 * Implements many callback interfaces at once and forwards each call to a target
 * chosen by kind.
 */
public final class CallbackDispatch
  implements NativeGenericTextValidationCallback,
             NativeGenericTextCleanerCallback,
             Consumer,
             OnSuccessListener,
             EventListener.Factory,
             Function,
             CallbackToFutureAdapter.Resolver,
             ReadOnlyProperty,
             ListenerSet.Event,
             DefaultTrackSelector.TrackInfo.Factory,
             TrackSelectionUtil.AdaptiveTrackSelectionFactory,
             BinarySearchSeeker.SeekTimestampConverter,
             ReorderingSeiMessageQueue.SeiConsumer,
             androidx.media3.common.util.Consumer,
             MethodChannel.MethodCallHandler,
             coil.EventListener.Factory,
             OnFailureListener,
             SynchronizationGuard.CriticalSection
{
  /**
   * Selects the branch in each switch. The values named here run from 2 to 28, and each method
   * sends every value it does not name to its default case.
   */
  public final int kind;
  /**
   * Stored as Object because its real type depends on both kind and the method called. It is cast
   * again at each call.
   */
  public final Object target;

  public CallbackDispatch(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void accept(Object obj) {
    // Kind 2 forwards a screen recording event and kind 18 passes a cue to SubtitleExtractor.
    // Every other kind treats target as an ImmutableList.Builder that gathers each CuesWithTiming
    // it receives.
    switch(this.kind) {
      case 2:
        b.a((b) this.target, (ScreenRecordingEvent) obj);
        return;
      case 18:
        SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
        return;
      default:
        ((ImmutableList.Builder<CuesWithTiming>) this.target).add((CuesWithTiming) obj);
    }
  }

  @Override
  public Object apply(Object obj) {
    // Kind 5 pairs a Range target with the incoming ZoomState. Kind 8 and the default pass the raw
    // argument on with their own target.
    switch(this.kind) {
      case 5:
        return AdapterCameraInfo.a((Range) this.target, (ZoomState) obj);
      case 8:
        return LifecycleCameraProvider.Companion.b((a_2) this.target, obj);
      default:
        return ((ProcessCameraProvider.Companion) null).a((c) this.target, obj);
    }
  }

  @Override
  public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    // Kinds 6 and 7 hand the completer to CameraRepository or LiveDataObservable, and any other
    // kind to AudioSource. Completing the future is left to that helper.
    switch(this.kind) {
      case 6:
        return CameraRepository.b((CameraRepository) this.target, completer);
      case 7:
        return LiveDataObservable.a((LiveDataObservable) this.target, completer);
      default:
        return AudioSource.a((AudioSource) this.target, completer);
    }
  }

  @Override
  public void consume(long presentationTimeUs, ParsableByteArray seiBuffer) {
    // Both branches receive the same presentation time in microseconds and SEI payload. Kind 17
    // routes them through FragmentedMp4Extractor and anything else through SeiReader.
    switch(this.kind) {
      case 17:
        FragmentedMp4Extractor.a((FragmentedMp4Extractor) this.target, presentationTimeUs, seiBuffer);
        return;
      default:
        SeiReader.a((SeiReader) this.target, presentationTimeUs, seiBuffer);
    }
  }

  @Override
  public coil.EventListener create(ImageRequest imageRequest) {
    return ImageLoader.Builder.d((coil.EventListener) this.target, imageRequest);
  }

  @Override
  public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
    return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
  }

  @Override
  public Object execute() {
    // The returned value becomes the critical section's result. Kind 26 cleans up the EventStore,
    // 27 loads client metrics, 28 passes the Uploader to its helper, and any other kind goes to
    // WorkInitializer.
    switch(this.kind) {
      case 26:
        return ((EventStore) this.target).cleanUp();
      case 27:
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
      case 28:
        return Uploader.c((Uploader) this.target);
      default:
        return WorkInitializer.a((WorkInitializer) this.target);
    }
  }

  @Override
  public Object getValue(Object obj, final KProperty property) {
    return SavedStateHandleSaverKt.d(this.target, obj, property);
  }

  @Override
  public void invoke(Object obj) {
    // ListenerSet calls this once per registered listener. Kind 12 reports target as a
    // MediaSource, and any other kind as a PreloadException.
    switch(this.kind) {
      case 12:
        BasePreloadManager.a((MediaSource) this.target, (BasePreloadManager.Listener) obj);
        return;
      default:
        BasePreloadManager.e((PreloadException) this.target, (BasePreloadManager.Listener) obj);
    }
  }

  @Override
  public void onFailure(Exception exception) {
    SelfieXActivity.m((ImageProxy) this.target, exception);
  }

  @Override
  public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    DialogNewOrderActivity.handleMethodCall((DialogNewOrderActivity) this.target, methodCall, result);
  }

  @Override
  public void onSuccess(Object obj) {
    // Kind 3 and the default both treat target as a ResultInvoker, forwarding the success value to
    // the plugin or location handler. Kind 21 forwards it to ForegroundService with a different
    // target type.
    switch(this.kind) {
      case 3:
        AppSetIdPlugin.c((ResultInvoker) this.target, obj);
        return;
      case 21:
        ForegroundService.invokeCallback((a_2) this.target, obj);
        return;
      default:
        LocationCallHandler.invokeCallback((ResultInvoker) this.target, obj);
    }
  }

  @Override
  public String process(String text) {
    return DefaultGenericTextRecognizer.a((GenericTextRecognizer.CleanRecognitionResultCallback) this.target, text);
  }

  @Override
  public long timeUsToTargetTime(long timeUs) {
    // Converts a seek time in microseconds to a FLAC sample number, so the binary search runs over
    // sample positions rather than time.
    return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
  }

  @Override
  public boolean validate(String text) {
    return DefaultGenericTextRecognizer.a((GenericTextRecognizer.GenericTextValidationCallback) this.target, text);
  }

  @Override
  public List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports) {
    return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.target, rendererIndex, trackGroup, formatSupports);
  }

  @Override
  public EventListener create(Call call) {
    return Util.a((EventListener) this.target, call);
  }
}
