// Stand-in for the Flutter engine's ActivityControlSurface: what a host Activity tells the engine's plugins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;

public interface ActivityControlSurface {
  void attachToActivity(Activity activity, Lifecycle lifecycle);

  void detachFromActivityForConfigChanges();

  void detachFromActivity();

  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);

  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  void onNewIntent(Intent intent);
}
