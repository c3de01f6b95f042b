package io.unico.sdk.capture

/** A message the web page posts: its [type] tells which message it is (read by Gson). */
class WebMessage(val type: String)
