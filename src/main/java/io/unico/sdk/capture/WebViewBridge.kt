/*
 * Exposes callbacks to JavaScript in a WebView, and each annotated method hands its call straight
 * to one handler given at construction. The page signals camera and consent readiness with no
 * arguments, and reports success, errors and consent results as strings that are passed on
 * unchanged.
 */
package io.unico.sdk.capture

import android.webkit.JavascriptInterface

class WebViewBridge(
    private val cameraPreparedHandler: () -> Unit,
    private val errorHandler: (String) -> Unit,
    private val successHandler: (String) -> Unit,
    private val errorsHandler: (String) -> Unit,
    private val consentHandler: (String) -> Unit,
    private val consentErrorHandler: (String) -> Unit,
    private val consentPreparedHandler: () -> Unit,
) {

    /**
     * The WebView calls these methods on a background thread, so handlers that touch views must
     * switch to the main thread.
     */
    @JavascriptInterface
    fun onFinishPrepareCamera() {
        cameraPreparedHandler.invoke()
    }

    @JavascriptInterface
    fun onFinishPrepareConsent() {
        consentPreparedHandler.invoke()
    }

    @JavascriptInterface
    fun onErrorSDK(message: String) {
        errorHandler.invoke(message)
    }

    /**
     * Routes to errorsHandler, which is separate from the errorHandler used by onErrorSDK.
     */
    @JavascriptInterface
    fun onErrorSDKS(message: String) {
        errorsHandler.invoke(message)
    }

    @JavascriptInterface
    fun onSuccessSDK(message: String) {
        successHandler.invoke(message)
    }

    @JavascriptInterface
    fun onConsentSDK(message: String) {
        consentHandler.invoke(message)
    }

    @JavascriptInterface
    fun onConsentError(message: String) {
        consentErrorHandler.invoke(message)
    }
}
