/*
 * Bridges Task callbacks to Flutter MethodChannel results. One object can be registered as the
 * success, failure, cancel or completion listener, and each callback reads kind to choose which
 * handler receives the event along with the result. Kind is fixed at construction, so all four
 * callbacks route the same way every time. Each callback has its own set of cases, so a kind with
 * a case in one switch can reach the default branch in another.
 */
package app.platform.callbacks;

import br.com.briletia.channels.app.BriletiaAppCallHandler;
import br.com.briletia.channels.location.LocationCallHandler;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google_mlkit_commons.GenericModelManager;

import dev.britannio.in_app_review.InAppReviewPlugin;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;

import nl.u2312.app_set_id.AppSetIdPlugin;

public final class ResultListener implements OnFailureListener, OnCompleteListener, OnCanceledListener, OnSuccessListener {
    @Override
    public void onCanceled() {
        // Cancellation ignores kind and always goes to the location handler, whatever kind this
        // object was built with.
        LocationCallHandler.onLocationCanceled(result);
    }

    @Override
    public void onFailure(Exception exception) {
        // Kinds 5, 3 and 0 have their own handlers. Every other kind, for example 4, reaches
        // GenericModelManager.a.
        switch (kind) {
            case 5: {
                GenericModelManager.b(result, exception);
                break;
            }
            case 3: {
                LocationCallHandler.onLocationFailure(result, exception);
                break;
            }

            case 0: {
                AppSetIdPlugin.b(result, exception);
                break;
            }

            default: {
                GenericModelManager.a(result, exception);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object p1) {
        // Only kind 4 has its own case, and all others, including 5, use GenericModelManager.d.
        // Both branches cast the value to Void, so the task is expected to carry no result object.
        switch (kind) {
            case 4: {
                GenericModelManager.c(result, (Void) p1);
                break;
            }

            default: {
                GenericModelManager.d(result, (Void) p1);
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Kinds 1 and 8 through 11 have named cases. Any other value, such as 0, goes to the
        // dynamic links plugin. Every case ends in break or at the end of the switch, so the order
        // of the cases in the source has no effect.
        switch (kind) {
            case 10: {
                FirebaseRemoteConfigPlugin.a(result, task);
                break;
            }
            case 9: {
                FlutterFirebaseCrashlyticsPlugin.h(result, task);
                break;
            }
            default: {
                FlutterFirebaseDynamicLinksPlugin.c(result, task);
                break;
            }
            case 8: {
                FlutterFirebaseAnalyticsPlugin.d(result, task);
                break;
            }
            case 11: {
                InAppReviewPlugin.a(result, task);
                break;
            }
            case 1: {
                BriletiaAppCallHandler.onTaskComplete(result, task);
            }
        }
    }

    /**
     * The Result that whichever handler kind selects completes, passed unchanged to every
     * callback.
     */
    public final MethodChannel.Result result;

    // Selects which handler each callback is forwarded to.
    public final int kind;

    public ResultListener(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

}
