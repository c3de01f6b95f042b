package br.com.briletia.ui.dialog;

import app.briletia.commons.bi.EventTrack;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * {@link Function1} that fills tracking data for an {@link EventTrack}
 * from a map; {@code kind} selects which hook of
 * {@link DialogNewOrderActivity} does the work.
 */
public final class DialogNewOrderEventFunction implements Function1 {

  public final int kind;

  public final DialogNewOrderActivity activity;

  public final EventTrack eventTrack;

  public DialogNewOrderEventFunction(DialogNewOrderActivity activity, EventTrack eventTrack, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.eventTrack = eventTrack;
  }

  @Override
  public final Object invoke(Object map) {
    switch (kind) {
      case 0:
        return DialogNewOrderActivity.fillShowTrackData(activity, eventTrack, (Map) map);
      default:
        return DialogNewOrderActivity.fillExceptionTrackData(activity, eventTrack, (Map) map);
    }
  }
}
