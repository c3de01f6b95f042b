package io.unico.sdk.capture

/** A result message the web page posts (read by Gson). */
class ResultMessage(val result: String?)
