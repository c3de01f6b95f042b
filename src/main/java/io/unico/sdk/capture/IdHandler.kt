package io.unico.sdk.capture

/** Takes an event id (EventRouter hands it the generic event id when the target does not stop the current event). */
fun interface IdHandler {
    fun invoke(id: String)
}
