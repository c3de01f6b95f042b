package io.unico.sdk.capture

/** Handles one value and answers a result (ColorNotifier). */
interface ValueHandler {
    fun handle(value: Any?): Any?
}
