/*
 * Gives every activity trace hook a static, empty body that takes the callbacks object as its
 * first argument, so any hook can be invoked without work being done. Nothing is read, stored or
 * returned; the parameters only fix each hook's signature. Although the class is abstract, every
 * member is static, so callers use it without a subclass or instance.
 */
package app.milatia;

import android.app.Activity;
import android.os.Bundle;

import com.instabug.apm.model.EventTimeMetricCapture;
import com.instabug.apm.uitrace.activitycallbacks.a_2;

/** Empty default implementations of the activity trace callbacks. */
public abstract class ActivityTraceCallbacks {

  /**
   * Plain and timestamped variants sit side by side. Both do nothing, so which one a caller
   * chooses has no effect here.
   */
  public static void onActivityCreated(a_2 callbacks,
                                      Activity capturedActivity,
                                      Bundle savedInstanceState,
                                      EventTimeMetricCapture eventTiming) {}

  /**
   * timestamp is ignored like every other argument.
   */
  public static void onActivityCreatedAt(a_2 callbacks,
                                        Activity capturedActivity,
                                        Bundle savedInstanceState,
                                        EventTimeMetricCapture eventTiming,
                                        long timestamp) {}


  public static void onActivityStarted(a_2 callbacks,
                                      Activity capturedActivity,
                                      EventTimeMetricCapture eventTiming) {}
  public static void onActivityStartedAt(a_2 callbacks,
                                        Activity capturedActivity,
                                        EventTimeMetricCapture eventTiming,
                                        long timestamp) {}
  /**
   * hasFocus is accepted but never read, so focus changes leave no record.
   */
  public static void onWindowFocusChanged(a_2 callbacks,
                                         Activity capturedActivity,
                                         boolean hasFocus) {}
  /**
   * Takes only the callbacks object and does nothing with it, as does onTraceIdle.
   */
  public static void onCaptureReset(a_2 callbacks) {}
  /**
   * Unlike onActivityResumed, this variant also carries a savedInstanceState bundle, yet it
   * ignores that as well.
   */
  public static void onActivityResumedAt(a_2 callbacks,
                                        Activity capturedActivity,
                                        Bundle savedInstanceState,
                                        EventTimeMetricCapture eventTiming,
                                        long timestamp) {}
  public static void onActivityResumed(a_2 callbacks,
                                      Activity capturedActivity,
                                      EventTimeMetricCapture eventTiming) {}
  public static void onTraceIdle(a_2 callbacks) {}
  public static void onActivityPaused(a_2 callbacks,
                                     Activity capturedActivity,
                                     EventTimeMetricCapture eventTiming) {}
  public static void onActivityStopped(a_2 callbacks,
                                      Activity capturedActivity,
                                      EventTimeMetricCapture eventTiming) {}
  public static void onActivityDestroyed(a_2 callbacks,
                                        Activity capturedActivity,
                                        EventTimeMetricCapture eventTiming) {}
  /**
   * Takes timing data where onActivitySaveInstanceState takes the Bundle; both bodies are empty.
   */
  public static void onActivitySaveState(a_2 callbacks,
                                        Activity capturedActivity,
                                        EventTimeMetricCapture eventTiming) {}
  public static void onActivityBackPressed(a_2 callbacks,
                                          Activity capturedActivity) {}
  /**
   * outState is never written to, so this hook adds nothing to the saved bundle.
   */
  public static void onActivitySaveInstanceState(a_2 callbacks,
                                                Activity capturedActivity,
                                                Bundle outState) {}
}
