// Stand-in for the Flutter engine (a host program no registry serves). It keeps the plugins added to it, tells the
// ActivityAware ones about the host Activity, and routes channel messages through its DartExecutor, whose Dart half
// (DartExecutor.getDart()) a caller drives as Dart code would.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewRegistry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
  private final Context context;
  private final DartExecutor dartExecutor = new DartExecutor();
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private Binding activityBinding;
  private boolean destroyed;

  public FlutterEngine(Context context) {
    this(context, null);
  }

  /**
   * No generated plugins are registered in this stub, while Flutter's engine registers them by
   * default when it is built.
   */
  public FlutterEngine(Context context, String[] dartVmArgs) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    FlutterInjector.instance().flutterLoader().ensureInitializationComplete(this.context, dartVmArgs);
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(this.context, this);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PlatformViewRegistry getPlatformViewRegistry() {
    return platformViewRegistry;
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  /**
   * Only removes the plugins and sets the flag in this stub, while Flutter's destroy also stops
   * the Dart executor and releases the native engine.
   */
  public void destroy() {
    pluginsRegistry.removeAll();
    destroyed = true;
  }

  public PluginRegistry getPlugins() {
    return pluginsRegistry;
  }

  public ActivityControlSurface getActivityControlSurface() {
    return controlSurface;
  }

  private final PluginRegistry pluginsRegistry = new PluginRegistry() {
    @Override
    public void add(FlutterPlugin plugin) {
      if (plugins.containsKey(plugin.getClass())) return;
      plugins.put(plugin.getClass(), plugin);
      plugin.onAttachedToEngine(pluginBinding);
      if (plugin instanceof ActivityAware && activityBinding != null) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
      return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
      return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
      FlutterPlugin plugin = plugins.remove(pluginClass);
      if (plugin == null) return;
      if (plugin instanceof ActivityAware && activityBinding != null) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
      plugin.onDetachedFromEngine(pluginBinding);
    }

    @Override
    public void removeAll() {
      for (Class<? extends FlutterPlugin> c : new ArrayList<>(plugins.keySet())) remove(c);
    }
  };

  private final ActivityControlSurface controlSurface = new ActivityControlSurface() {
    @Override
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
      if (activityBinding != null) detachFromActivity();
      activityBinding = new Binding(activity, lifecycle);
      for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
        if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(activityBinding);
      }
    }

    @Override
    public void detachFromActivityForConfigChanges() {
      for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
        if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivityForConfigChanges();
      }
      activityBinding = null;
    }

    @Override
    public void detachFromActivity() {
      for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
        if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
      }
      activityBinding = null;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
      if (activityBinding == null) return false;
      boolean handled = false;
      for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l : new ArrayList<>(activityBinding.permissionListeners)) {
        handled = l.onRequestPermissionsResult(requestCode, permissions, grantResult) || handled;
      }
      return handled;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      if (activityBinding == null) return false;
      boolean handled = false;
      for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener l : new ArrayList<>(activityBinding.resultListeners)) {
        handled = l.onActivityResult(requestCode, resultCode, data) || handled;
      }
      return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
      if (activityBinding == null) return;
      for (io.flutter.plugin.common.PluginRegistry.NewIntentListener l : new ArrayList<>(activityBinding.intentListeners)) {
        l.onNewIntent(intent);
      }
    }
  };

  private static final class Binding implements ActivityPluginBinding {
    final Activity activity;
    final Lifecycle lifecycle;
    final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    final List<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
    final List<io.flutter.plugin.common.PluginRegistry.NewIntentListener> intentListeners = new ArrayList<>();

    Binding(Activity activity, Lifecycle lifecycle) {
      this.activity = activity;
      this.lifecycle = lifecycle;
    }

    @Override public Activity getActivity() { return activity; }

    /**
     * Returns the Lifecycle itself in this stub, while Flutter's binding returns a
     * HiddenLifecycleReference that wraps it.
     */
    @Override public Object getLifecycle() { return lifecycle; }

    @Override public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener l) { resultListeners.add(l); }

    @Override public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener l) { resultListeners.remove(l); }

    @Override public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l) { permissionListeners.add(l); }

    @Override public void removeRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l) { permissionListeners.remove(l); }

    @Override public void addOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener l) { intentListeners.add(l); }

    @Override public void removeOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener l) { intentListeners.remove(l); }
  }
}
