/*
 * Stateless dismiss listener: whenever its dialog is dismissed, control goes to
 * MessageDialogUtils.exitAppOnDismiss.
 */
package delivery.borabora.helpers;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        MessageDialogUtils.exitAppOnDismiss(dialogInterface);
    }
}
