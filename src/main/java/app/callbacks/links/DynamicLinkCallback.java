/*
 * Forwards both outcomes of a pending dynamic-link lookup to static methods on the plugin it
 * holds: failures with their exception, successes with the link data.
 */
package app.callbacks.links;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;

public final class DynamicLinkCallback implements OnSuccessListener, OnFailureListener {

    public final FlutterFirebaseDynamicLinksPlugin plugin;

    public DynamicLinkCallback(FlutterFirebaseDynamicLinksPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFailure(Exception e) {
        FlutterFirebaseDynamicLinksPlugin.f(plugin, e);
    }

    @Override
    public void onSuccess(Object pendingdat) {
        // The cast throws ClassCastException if the success value is not PendingDynamicLinkData; a
        // null value passes through.
        FlutterFirebaseDynamicLinksPlugin.b(plugin, (PendingDynamicLinkData) pendingdat);
    }
}
