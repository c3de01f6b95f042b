package io.unico.sdk.capture

/**
 * What the web flow's view model ([UrlViewModel]) posts and the web screen's observer
 * (io.unico.webapp.presentation.StateEventHandler) acts on: loading, the page to open in the WebView,
 * the configuration to open as a trusted web activity, or the failure.
 */
sealed class UrlState {
    object Loading : UrlState()

    class UrlReady(private val url: String) : UrlState() {
        fun payload(): String = url
    }

    class ResponseReady(private val configuration: TwaConfiguration) : UrlState() {
        fun result(): TwaConfiguration = configuration
    }

    class Failed(private val error: WebError) : UrlState() {
        fun error(): WebError = error
    }
}
