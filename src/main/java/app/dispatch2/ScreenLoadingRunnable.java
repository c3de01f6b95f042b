/*
 * Packages a call on the screen loading manager as a Runnable: kind 0 calls g, 1 calls e, and any
 * other value calls d, each with the stored manager.
 */
package app.dispatch2;

import com.instabug.apm.screenloading.manager.b;

/** Runs one of several screen loading manager tasks, chosen by kind. */
public final class ScreenLoadingRunnable implements Runnable {
  public final int kind;
  public final b manager;

  public ScreenLoadingRunnable(b manager, int kind) {
    this.kind = kind;
    this.manager = manager;
  }

  @Override
  public final void run() {
    // The manager is passed as an argument, not used as the receiver, so all three branches are
    // static calls acting on it.
    switch(this.kind) {
      case 0:
        com.instabug.apm.screenloading.manager.b.g(this.manager);
        return;
      case 1:
        com.instabug.apm.screenloading.manager.b.e(this.manager);
        return;
      default:
        com.instabug.apm.screenloading.manager.b.d(this.manager);
    }
  }
}
