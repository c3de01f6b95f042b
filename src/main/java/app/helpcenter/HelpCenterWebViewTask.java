/*
 * A runnable that hands a help-center web view and a parameter map to one of two static methods on
 * the web-view interface, chosen by an integer mode fixed at construction.
 */
package app.helpcenter;

import io.intercom.android.sdk.helpcenter.webview.HelpCenterWebViewInterface;

import java.util.Map;

public final class HelpCenterWebViewTask implements Runnable {

    public final int mode;
    public final HelpCenterWebViewInterface webView;
    public final Map params;

    public HelpCenterWebViewTask(HelpCenterWebViewInterface webView, Map params, int mode) {
        this.mode = mode;
        this.webView = webView;
        this.params = params;
    }

    @Override
    public final void run() {
        // Only mode 0 selects b; every other value, negative ones included, selects a.
        switch (mode) {
            case 0:
                io.intercom.android.sdk.helpcenter.webview.HelpCenterWebViewInterface.b(
                        webView, params);
                return;
            default:
                io.intercom.android.sdk.helpcenter.webview.HelpCenterWebViewInterface.a(
                        webView, params);
                return;
        }
    }

}
