// Stand-in for the Flutter engine's FlutterActivity: creates (or takes) an engine, lets the subclass configure it,
// attaches the engine's plugins to this Activity, runs the Dart entrypoint and shows a FlutterView.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity implements LifecycleOwner {
  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private FlutterEngine flutterEngine;
  private boolean providedEngine;
  private FlutterView flutterView;

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  public FlutterEngine provideFlutterEngine(Context context) {
    return null;
  }

  /**
   * Empty in this stub, so no plugins are registered here, while Flutter's default registers the
   * app's generated plugins unless the engine came from the host.
   */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {}

  /**
   * Fixed to "main" in this stub, while Flutter reads the entrypoint name from the Activity's
   * manifest metadata and falls back to "main".
   */
  public String getDartEntrypointFunctionName() {
    return "main";
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  public boolean shouldDestroyEngineWithHost() {
    return !providedEngine;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No engine id is read from the intent here, while Flutter first looks up a cached engine
    // named in the intent.
    flutterEngine = provideFlutterEngine(this);
    providedEngine = flutterEngine != null;
    if (flutterEngine == null) flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
    flutterEngine.getActivityControlSurface().attachToActivity(this, lifecycle);
    if (!flutterEngine.getDartExecutor().isExecutingDart()) {
      flutterEngine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(
          FlutterInjector.instance().flutterLoader().findAppBundlePath(), getDartEntrypointFunctionName()));
    }
    flutterView = new FlutterView(this);
    flutterView.attachToFlutterEngine(flutterEngine);
    setContentView(flutterView);
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  protected void onPause() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    super.onPause();
  }

  @Override
  protected void onStop() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    if (flutterEngine != null) {
      flutterEngine.getActivityControlSurface().detachFromActivity();
      cleanUpFlutterEngine(flutterEngine);
      flutterView.detachFromFlutterEngine();
      if (shouldDestroyEngineWithHost()) flutterEngine.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (flutterEngine != null) flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (flutterEngine != null) flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (flutterEngine != null) flutterEngine.getActivityControlSurface().onNewIntent(intent);
  }
}
