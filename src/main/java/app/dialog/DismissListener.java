/*
 * Holds a target and a code, and when a dialog is dismissed passes the target with the dismissed
 * DialogInterface to one handler. The target is cast per code, so its type must match.
 */
package app.dialog;

import android.content.DialogInterface;

import com.github.talratra.sweetalertdialog.SweetAlertDialog;
import com.github.talratra.sweetalertdialog.callbacks.DialogCallbackExtKt;

import io.unico.internal.component17;

/**
 * Dismiss listener that forwards to one of several handlers, chosen by {@code kind}.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    /**
     * Typed as Object because the two branches need unrelated types.
     */
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0 -> DialogCallbackExtKt.runDismissListeners((SweetAlertDialog) target, dialog);
            // Every code other than 0 lands here, so the target must then be a component17
            // instance or the cast throws.
            default -> component17.B((component17) target, dialog);
        }
    }
}
