/*
 * Binds the auto_complete_dropdown_item layout, whose root is its only view, a single TextView.
 * inflate() creates that view and bind() wraps it, storing the same object as both the root and
 * autoCompleteTextView.
 */
package delivery.borabora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import delivery.borabora.R;

public final class AutoCompleteDropdownItemBinding implements ViewBinding {

    @NonNull
    public final TextView autoCompleteTextView;

    @NonNull
    private final TextView rootView;

    private AutoCompleteDropdownItemBinding(@NonNull TextView rootView,
            @NonNull TextView autoCompleteTextView) {
        this.rootView = rootView;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @NonNull
    public static AutoCompleteDropdownItemBinding bind(@NonNull View rootView) {
        // No children are looked up by id here, so the only failure checked is a null root. A root
        // that is not a TextView fails the cast below with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView autoCompleteTextView = (TextView) rootView;
        return new AutoCompleteDropdownItemBinding((TextView) rootView, autoCompleteTextView);
    }

    @NonNull
    public static AutoCompleteDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoCompleteDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.auto_complete_dropdown_item, parent, false);
        // Passing attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
