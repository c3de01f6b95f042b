package io.unico.sdk.capture

/** Hands a capture callback on to the stores (CallbackRegistry); answers null where there is none. */
interface CallbackHandler {
    fun handle(input: Any?): Boolean?
}
