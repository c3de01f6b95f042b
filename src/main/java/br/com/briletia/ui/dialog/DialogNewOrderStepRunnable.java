package br.com.briletia.ui.dialog;

/**
 * {@link Runnable} that calls one of four step hooks of
 * {@link DialogNewOrderActivity}; {@code kind} selects the hook.
 */
public final class DialogNewOrderStepRunnable implements Runnable {

  public final int kind;

  public final DialogNewOrderActivity activity;

  public DialogNewOrderStepRunnable(DialogNewOrderActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        DialogNewOrderActivity.closeAfterGroupError(activity);
        return;
      case 1:
        DialogNewOrderActivity.closeAfterAcceptError(activity);
        return;
      case 2:
        DialogNewOrderActivity.destroyFlutterEngine(activity);
        return;
      default:
        DialogNewOrderActivity.closeAfterRejectError(activity);
        return;
    }
  }
}
