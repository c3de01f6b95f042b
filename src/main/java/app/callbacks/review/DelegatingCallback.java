/*
 * A single listener object that serves two callback roles and routes each one to a static method,
 * casting its two stored objects to the types that method needs. Which role a given instance is
 * meant for depends on what was passed to the constructor.
 */
package app.callbacks.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.instabug.chat.annotation.AnnotationLayout;
import com.instabug.chat.annotation.AnnotationView;
import com.instabug.chat.annotation.ColorPickerPopUpView;

import dev.britannio.in_app_review.InAppReviewPlugin;

import io.flutter.plugin.common.MethodChannel;

public final class DelegatingCallback implements OnCompleteListener,
        ColorPickerPopUpView.c {

    /**
     * Untyped, so the same instance can carry either an annotation layout or a review plugin.
     */
    public final Object target;
    public final Object extra;
    public DelegatingCallback(Object target, Object extra) {
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void a(int color, int position) {
        // If this instance was built for the task role, these casts throw ClassCastException.
        com.instabug.chat.annotation.AnnotationLayout.c(
                (AnnotationLayout) target, (AnnotationView) extra, color, position);
    }

    @Override
    public void onComplete(Task task) {
        // Passes the finished task unchanged, whether it succeeded or failed.
        dev.britannio.in_app_review.InAppReviewPlugin.c(
                (InAppReviewPlugin) target, (MethodChannel.Result) extra, task);
    }

}
