/*
 * Carries WebEngage SDK events to Dart. Events that come before the plugin is attached to an engine
 * (the SDK starts with the app, the engine later) are kept in order and sent once it attaches.
 */
package com.webengage.webengage_plugin;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WECallbackRegistry {
    private static final WECallbackRegistry INSTANCE = new WECallbackRegistry();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> pending = new ArrayList<>();
    private MethodChannel channel;

    public static WECallbackRegistry getInstance() {
        return INSTANCE;
    }

    synchronized void attach(MethodChannel channel) {
        this.channel = channel;
        for (Object[] event : pending) send((String) event[0], (Map) event[1]);
        pending.clear();
    }

    synchronized void detach() {
        channel = null;
    }

    public synchronized void passCallback(String method, Map data) {
        if (channel == null) {
            pending.add(new Object[] {method, data});
        } else {
            send(method, data);
        }
    }

    private void send(String method, Map data) {
        MethodChannel target = channel;
        mainHandler.post(() -> target.invokeMethod(method, data));
    }
}
