/*
 * Holds the dialog to act on and a code, and when the dialog is shown hands both that stored
 * dialog and the shown DialogInterface to one handler. The stored dialog is cast per code, so it
 * must be of the matching dialog type.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.github.talratra.sweetalertdialog.SweetAlertDialog;
import com.github.talratra.sweetalertdialog.callbacks.DialogCallbackExtKt;

import delivery.borabora.helpers.MessageDialogUtils;

/**
 * Show listener that forwards to one of several handlers, chosen by {@code kind}.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final int kind;

    /**
     * Kept separately from the interface passed to onShow; handlers receive both, and they need
     * not be the same object.
     */
    public final Dialog dialog;

    public ShowListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog2) {
        switch (kind) {
            case 0 -> DialogCallbackExtKt.runShowListeners((SweetAlertDialog) dialog, dialog2);
            // Any code other than 0 lands here, and the stored dialog must then be an AlertDialog
            // or the cast throws.
            default -> MessageDialogUtils.colorDialogButtons((AlertDialog) dialog, dialog2);
        }
    }
}
