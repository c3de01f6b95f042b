// Stand-in for the Flutter engine's FlutterView: an empty view that records the engine it shows (nothing is drawn:
// the renderer is the engine's).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
  private FlutterEngine engine;

  public FlutterView(Context context) {
    super(context);
  }

  public void attachToFlutterEngine(FlutterEngine flutterEngine) {
    engine = flutterEngine;
  }

  public void detachFromFlutterEngine() {
    engine = null;
  }

  public FlutterEngine getAttachedFlutterEngine() {
    return engine;
  }
}
