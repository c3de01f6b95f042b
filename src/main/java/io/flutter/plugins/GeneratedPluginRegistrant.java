package io.flutter.plugins;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of the app's Flutter packages with an engine, as Flutter's tool generates it.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new br.com.talrolor.permissions.briletia_app_permissions.BriletiaAppPermissionsPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin briletia_app_permissions, br.com.talrolor.permissions.briletia_app_permissions.BriletiaAppPermissionsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.webengage.webengage_plugin.WebengageFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin webengage_flutter, com.webengage.webengage_plugin.WebengageFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.webengage.we_personalization_flutter.WEPersonalizationPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin we_personalization_flutter, com.webengage.we_personalization_flutter.WEPersonalizationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.gallero.sdk.flutter.GalleroSdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin gallero_sdk, io.gallero.sdk.flutter.GalleroSdkPlugin", e);
    }
  }
}
