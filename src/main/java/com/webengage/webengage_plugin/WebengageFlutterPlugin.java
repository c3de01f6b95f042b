/*
 * Android side of the webengage_flutter plugin: opens the "webengage_flutter" channel on which the SDK's
 * events (WECallbackRegistry) reach Dart.
 */
package com.webengage.webengage_plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class WebengageFlutterPlugin implements FlutterPlugin {
    public static final String CHANNEL = "webengage_flutter";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        WECallbackRegistry.getInstance().attach(new MethodChannel(binding.getBinaryMessenger(), CHANNEL));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        WECallbackRegistry.getInstance().detach();
    }
}
