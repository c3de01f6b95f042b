/*
 * Runnable that passes a handler and a manager to one of two static methods on the manager class.
 * The constructor used fixes which method runs.
 */
package app.obvazo;

import com.instabug.apm.webview.webview_trace.handler.c;

public final class WebViewTraceRunnable implements Runnable {
    public final int kind;
    public final c handler;
    public final com.instabug.apm.webview.webview_trace.manager.b manager;

    /**
     * The handler-first argument order sets kind 0, so run calls b.b. The manager-first
     * constructor below sets kind 1, so run calls b.c. Both calls receive the handler before the
     * manager, whatever the constructor order was.
     */
    public WebViewTraceRunnable(c handler, com.instabug.apm.webview.webview_trace.manager.b manager) {
        this.kind = 0;
        this.handler = handler;
        this.manager = manager;
    }

    public WebViewTraceRunnable(com.instabug.apm.webview.webview_trace.manager.b manager, c handler) {
        this.kind = 1;
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.instabug.apm.webview.webview_trace.manager.b mgr = this.manager;
                com.instabug.apm.webview.webview_trace.manager.b.b(this.handler, mgr);
                return;
            default:
                com.instabug.apm.webview.webview_trace.manager.b mgr2 = this.manager;
                com.instabug.apm.webview.webview_trace.manager.b.c(this.handler, mgr2);
                return;
        }
    }
}
