/*
 * Runnable that hands one stored manager to one of two static methods on its own class. Kind 0
 * calls d, and every other kind, negatives included, calls c.
 */
package app.dispatch3;

public final class MilaTiaTaskRunnable implements Runnable {
    public final int kind;
    public final com.instabug.apm.uitrace.manager.b manager;

    public MilaTiaTaskRunnable(com.instabug.apm.uitrace.manager.b manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.instabug.apm.uitrace.manager.b.d(this.manager);
                return;
            default:
                com.instabug.apm.uitrace.manager.b.c(this.manager);
                return;
        }
    }
}
