// Stand-in for the Flutter engine's FlutterApplication: starts the (stand-in) Flutter loader on create.
package io.flutter.app;

import android.app.Application;
import io.flutter.FlutterInjector;

public class FlutterApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    FlutterInjector.instance().flutterLoader().startInitialization(this);
  }
}
