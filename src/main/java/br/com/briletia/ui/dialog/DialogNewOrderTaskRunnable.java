package br.com.briletia.ui.dialog;

/**
 * {@link Runnable} that calls one of three error hooks of
 * {@link DialogNewOrderActivity}, passing the title and body strings;
 * {@code kind} selects the hook.
 */
public final class DialogNewOrderTaskRunnable implements Runnable {

  public final int kind;

  public final DialogNewOrderActivity activity;

  public final String title;

  public final String body;

  public DialogNewOrderTaskRunnable(DialogNewOrderActivity activity, String title, String body, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.title = title;
    this.body = body;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        DialogNewOrderActivity.showGroupError(activity, title, body);
        return;
      case 1:
        DialogNewOrderActivity.showAcceptError(activity, title, body);
        return;
      default:
        DialogNewOrderActivity.showRejectError(activity, title, body);
        return;
    }
  }
}
