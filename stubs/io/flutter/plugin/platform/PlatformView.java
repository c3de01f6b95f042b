// Stand-in for the Flutter engine's PlatformView: a native view that Dart embeds.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  void dispose();
}
