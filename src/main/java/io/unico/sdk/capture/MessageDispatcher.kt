/*
 * Forwards each non-null message to every registered listener under the MESSAGE event key and
 * drops null messages.
 */
package io.unico.sdk.capture

class MessageDispatcher(private val registry: ListenerRegistry) : MessageHandler {
    override fun handle(message: String?) {
        message?.let {
            registry.listeners().forEach { listener ->
                listener.onEvent(CaptureEvent.MESSAGE.eventKey(), message)
            }
        }

    }
}
