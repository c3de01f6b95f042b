package io.unico.sdk.capture

/** Hands a text on (ForegroundServiceDispatcher); answers null where there is none. */
interface TextHandler {
    fun handle(input: Any?): Boolean?
}
