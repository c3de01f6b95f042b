package io.unico.sdk.capture

/** An error message the web page posts (read by Gson, SessionCallback). */
class ErrorMessage(val error: WebError)
