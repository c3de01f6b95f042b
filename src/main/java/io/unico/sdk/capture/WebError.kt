package io.unico.sdk.capture

/**
 * An error of the web flow: the page's error, the text SessionCallback gives when a message cannot be read, or the web
 * screen's own (WebAppActivity: closed by the user; camera refused, with its [detail]).
 */
class WebError(val message: String?, val detail: String? = null)
