/*
 * Binds the dialog_show_message layout, giving typed access to its title and message TextViews
 * under a LinearLayout root. inflate() creates the view tree and passes the root to bind(). bind()
 * finds both children by id and throws if either is missing.
 */
package delivery.borabora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import delivery.borabora.R;

public final class DialogShowMessageBinding implements ViewBinding {

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    private final LinearLayout rootView;

    private DialogShowMessageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    public static DialogShowMessageBinding bind(@NonNull View rootView) {
        // The message view is looked up first, so if both views are missing, the error names
        // dialog_message. When the throw is reached, id always holds the id of the lookup that
        // failed.
        int id = R.id.dialog_message;
        TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
        if (dialogMessage != null) {
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle != null) {
                // The root cast requires the layout's top-level view to be a LinearLayout; any
                // other type throws ClassCastException here.
                return new DialogShowMessageBinding((LinearLayout) rootView, dialogMessage,
                        dialogTitle);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogShowMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShowMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent serves only to resolve the root's layout params. With
        // attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.dialog_show_message, parent, false);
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
