/*
 * Implements many single-method callback interfaces in one class, so each callback site creates a
 * b that holds a target object and an integer kind. Each interface method casts the stored object
 * to the type its target expects and hands it, with the callback's own argument, to a method
 * elsewhere. Methods with several possible targets switch on the kind, and methods with a single
 * target ignore it. The kind must match the stored object's runtime type, or the cast throws
 * ClassCastException.
 */
package com.google.android.material.bottomsheet;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.instabug.apm.APM;
import com.instabug.apm.model.ExecutionTrace;
import com.instabug.bug.BugReporting;
import com.instabug.bug.ProactiveReportingConfigs;
import com.instabug.bug.view.reporting.h;
import com.instabug.crash.CrashReporting;
import com.instabug.crash.models.IBGNonFatalException;
import com.instabug.featuresrequest.FeatureRequests;
import com.instabug.flutter.generated.InstabugPigeon;
import com.instabug.flutter.generated.RepliesPigeon;
import com.instabug.flutter.generated.SessionReplayPigeon;
import com.instabug.library.Feature;
import com.instabug.library.InstabugState;
import com.instabug.library.OnSessionReplayLinkReady;
import com.instabug.library.apichecker.VoidRunnable;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.logging.listeners.networklogs.NetworkLogListener;
import com.instabug.library.model.session.SessionState;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.tracking.FragmentLifeCycleEvent;

import io.flutter.plugin.common.BasicMessageChannel;
import io.reactivexport.functions.Consumer;
import io.reactivexport.s;
import io.reactivexport.u;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;

/* Shared callback; the kind given at construction selects which target method a callback invokes. */
public final class b implements AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation, SuccessContinuation, Transformer, ObjectConstructor, VoidRunnable, h, Consumer, BasicMessageChannel.Reply, OnSessionReplayLinkReady, u   {
   /**
    * Selects the target only inside methods that switch; it is fixed at construction.
    */
   public final int b_3;

   /**
    * Target or captured value for the delegate; its runtime type must fit the cast for the current
    * kind, for example a Class for kind 12.
    */
   public final Object c;

   /**
    * The object comes first and the kind second, the reverse of the field order.
    */
   public b(Object obj, int kind) {
      this.b_3 = kind;
      this.c = obj;
   }

   /**
    * Single target: the stored object is cast to Activity and passed with the emitter, and the
    * kind is not read.
    */
   @Override
   public void a(s emitter) {
      com.instabug.library.instacapture.screenshot.pixelcopy.b.b((Activity)this.c, emitter);
   }

   @Override
   public void accept(Object object) {
      // Kinds 20, 21 and 28 each name one target. Any other kind falls to ExtraScreenshotHelper,
      // so the incoming object must then be a FragmentLifeCycleEvent.
      switch(this.b_3) {
      case 20:
         com.instabug.chat.notification.a_2.f((com.instabug.chat.notification.a_2)this.c, (InstabugState)object);
         return;
      case 21:
         com.instabug.chat.screenrecording.a_2.a((com.instabug.chat.screenrecording.a_2)this.c, (ScreenRecordingEvent)object);
         return;
      case 28:
         InternalAutoScreenRecorderHelper.b((InternalAutoScreenRecorderHelper)this.c, (SessionState)object);
         return;
      default:
         ExtraScreenshotHelper.c((ExtraScreenshotHelper)this.c, (FragmentLifeCycleEvent)object);
      }
   }

   /**
    * Ignores the kind and always delegates to EventGDTLogger with a SessionEvent.
    */
   @Override
   public Object apply(Object object) {
      return EventGDTLogger.a((EventGDTLogger)this.c, (SessionEvent)object);
   }

   @Override
   public Object construct() {
      // Kind 12 stores a Class and calls k; any other kind must store a Constructor, which goes to
      // l.
      switch(this.b_3) {
      case 12:
         return ConstructorConstructor.k((Class)this.c);
      default:
         return ConstructorConstructor.l((Constructor)this.c);
      }
   }

   @Override
   public void handle(Provider provider) {
      // Kind 3 targets the native-component proxy; every other kind expects a
      // CrashlyticsRemoteConfigListener.
      switch (this.b_3) {
         case 3:
            CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy)this.c, provider);
            return;
         default:
            RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener)this.c, provider);
      }
   }

   @Override
   public void invoke() {
      com.instabug.bug.view.reporting.b.K((com.instabug.bug.view.reporting.b)this.c);
   }

   /**
    * Completes the pending result successfully with the link; the kind is not read.
    */
   @Override
   public void onSessionReplayLinkReady(String link) { ((SessionReplayPigeon.Result)this.c).success(link); }

   /**
    * Returns the drag handle's answer, which tells the accessibility framework whether the command
    * was handled.
    */
   @Override
   public boolean perform(View view,
      AccessibilityViewCommand.CommandArguments arguments) {
         return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.c, view, arguments);
   }

   @Override
   public void reply(Object object) {
      // Kind 24 forwards to the feature-flags reply; all other kinds go to the replies API.
      switch(this.b_3) {
      case 24:
         InstabugPigeon.FeatureFlagsFlutterApi.a((InstabugPigeon.FeatureFlagsFlutterApi.Reply)this.c, object);
         return;
      default:
         RepliesPigeon.RepliesFlutterApi.a((RepliesPigeon.RepliesFlutterApi.Reply)this.c, object);
      }
   }


   @Override
   public void run() {
      // For example, kind 17 must store an int array for BugReporting.d. Any kind not listed here
      // reaches FeatureRequests.a and needs a Feature.State.
      switch(this.b_3) {
      case 14:
         APM.h((NetworkLogListener)this.c);
         return;
      case 15:
         ((com.instabug.apm.a_2)this.c).m();
         return;
      case 16:
         ExecutionTrace.b((ExecutionTrace)this.c);
         return;
      case 17:
         BugReporting.d((int[])this.c);
         return;
      case 18:
         BugReporting.m((ProactiveReportingConfigs)this.c);
         return;
      case 22:
         CrashReporting.b((IBGNonFatalException)this.c);
         return;
      default:
         FeatureRequests.a((Feature.State)this.c);
      }
   }

   /**
    * This overload runs when b is used as a SuccessContinuation. It receives the previous result,
    * casts it to ConfigContainer and returns the next Task.
    */
   @Override
   public Task then(Object container) {
      return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse)this.c, (ConfigContainer)container);
   }

   /**
    * Kind 1 targets a MaskableFrameLayout; any other kind must store a NavigationView.
    */
   @Override
   public void run(Canvas canvas) {
      switch (this.b_3) {
         case 1:
            MaskableFrameLayout.b((MaskableFrameLayout) this.c, canvas);
            return;
         default:
            NavigationView.a((NavigationView) this.c, canvas);
      }
   }

   /**
    * This Continuation overload receives the finished Task itself. Kinds 5 to 8 each map to one
    * target, and any other kind assumes the stored object is another Task for
    * FirebaseRemoteConfig.e.
    */
   @Override
   public Object then(Task task) {
      switch(this.b_3) {
      case 5:
         return SessionReportingCoordinator.b((SessionReportingCoordinator)this.c, task);
      case 6:
         return Utils.a((CountDownLatch)this.c, task);
      case 7:
         return CrashlyticsWorker.d((Runnable)this.c, task);
      case 8:
         return CrashlyticsWorker.e((SuccessContinuation)this.c, task);
      default:
         return FirebaseRemoteConfig.e((Task)this.c, task);
      }
   }
}
