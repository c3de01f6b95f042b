// Stand-in for the Flutter engine's FlutterLoader: there is no Dart bundle; initialisation only records the context.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {
  private boolean initialized;

  public void startInitialization(Context applicationContext) {
    initialized = true;
  }

  public void ensureInitializationComplete(Context applicationContext, String[] args) {
    startInitialization(applicationContext);
  }

  public boolean initialized() {
    return initialized;
  }

  public String findAppBundlePath() {
    return "flutter_assets";
  }
}
