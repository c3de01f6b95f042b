package io.unico.sdk.capture

/** The states UrlViewModel posts while loading the web app's address (StateEventHandler acts on them). */
sealed class UrlState {
    object Loading : UrlState()

    class ResponseReady(private val configuration: TwaConfiguration) : UrlState() {
        fun result(): TwaConfiguration = configuration
    }

    class UrlReady(private val url: String) : UrlState() {
        fun payload(): String = url
    }

    class Failed(private val failure: WebError) : UrlState() {
        fun error(): WebError = failure
    }
}
