package io.unico.sdk.capture

/** Answers the touch indicator flag, null when unknown (FlagMapper). */
interface TouchSource {
    fun flagValue(): Boolean?
}
