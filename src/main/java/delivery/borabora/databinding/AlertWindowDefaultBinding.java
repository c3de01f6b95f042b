/*
 * Holds typed references to the views of the alert_window_default layout so callers avoid repeated
 * lookups. inflate() builds the view tree from the layout and hands its root to bind(). bind()
 * finds each required child by id and throws at once if any is absent. getRoot() returns the outer
 * LinearLayout, which the caller places in a window or dialog.
 */
package delivery.borabora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import delivery.borabora.R;
import delivery.borabora.widget.CircularCounter;

public final class AlertWindowDefaultBinding implements ViewBinding {

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnDefault;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView customImage;

    @NonNull
    public final LinearLayout layoutButtons;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * CircularCounter is a custom widget, so the layout must declare a view of that class under
     * this id, or the implicit cast in bind() throws ClassCastException.
     */
    @NonNull
    public final CircularCounter viewCounter;

    private AlertWindowDefaultBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull Button btnDefault, @NonNull LinearLayout content,
            @NonNull ImageView customImage, @NonNull LinearLayout layoutButtons,
            @NonNull TextView tvContent, @NonNull TextView tvTitle,
            @NonNull CircularCounter viewCounter) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnDefault = btnDefault;
        this.content = content;
        this.customImage = customImage;
        this.layoutButtons = layoutButtons;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewCounter = viewCounter;
    }

    @NonNull
    public static AlertWindowDefaultBinding bind(@NonNull View rootView) {
        // Each lookup stores its id in id before searching, so when one returns null, the
        // exception below names exactly that missing view.
        int id = R.id.btnCancel;
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel != null) {
            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm != null) {
                id = R.id.btnDefault;
                Button btnDefault = ViewBindings.findChildViewById(rootView, id);
                if (btnDefault != null) {
                    // content is the root itself, not a looked-up child, so it needs no null check
                    // and is the same object as rootView. It follows that bind requires the root
                    // to be a LinearLayout, or this cast throws ClassCastException.
                    LinearLayout content = (LinearLayout) rootView;
                    id = R.id.customImage;
                    ImageView customImage = ViewBindings.findChildViewById(rootView, id);
                    if (customImage != null) {
                        id = R.id.layoutButtons;
                        LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
                        if (layoutButtons != null) {
                            id = R.id.tvContent;
                            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                            if (tvContent != null) {
                                id = R.id.tvTitle;
                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvTitle != null) {
                                    id = R.id.viewCounter;
                                    CircularCounter viewCounter = ViewBindings.findChildViewById(
                                            rootView, id);
                                    if (viewCounter != null) {
                                        return new AlertWindowDefaultBinding((LinearLayout) rootView,
                                                btnCancel, btnConfirm, btnDefault, content,
                                                customImage, layoutButtons, tvContent, tvTitle,
                                                viewCounter);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the layout lacks tvTitle, the
        // message ends with that view's full resource name, in the package:id/tvTitle form.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static AlertWindowDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout params declared on the XML root are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertWindowDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so inflate returns the new root rather than the
        // parent, and attaching is done by hand below. With attachToParent true, parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.alert_window_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
