package io.unico.sdk.capture

/** An error of the web flow: the page's error, or the text SessionCallback gives when a message cannot be read. */
class WebError(val message: String?)
