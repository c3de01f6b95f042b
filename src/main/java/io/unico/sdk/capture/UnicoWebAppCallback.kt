package io.unico.sdk.capture

/** The host's callback of the web flow (WebAppActivity.start): the page's result, or the error that ended the flow. */
interface UnicoWebAppCallback {
    fun onResult(result: String?)

    fun onError(error: WebError)
}
