package io.unico.sdk.capture

/** Hears what the web page posts back over the trusted web activity's message channel (SessionCallback). */
interface TrustedWebListener {
    fun onResult(result: String?)
    fun onError(error: WebError)
}
