/*
 * Turns a dialog button click into a call on a Kotlin two-argument listener. The kind picks which
 * MessageDialogUtils button helper handles the click.
 */
package delivery.borabora.helpers;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function2 listener;

    public DialogClickDispatcher(Function2 function2, int i) {
        this.kind = i;
        this.listener = function2;
    }

    /**
     * Kind 0 uses the positive helper, 1 the negative helper and any other value the neutral one.
     * The dialog and the button index Android reports are passed through unchanged.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MessageDialogUtils.invokePositiveButtonListener(this.listener, dialogInterface, i);
                return;
            case 1:
                MessageDialogUtils.invokeNegativeButtonListener(this.listener, dialogInterface, i);
                return;
            default:
                MessageDialogUtils.invokeNeutralButtonListener(this.listener, dialogInterface, i);
                return;
        }
    }
}
