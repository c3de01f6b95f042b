package io.unico.sdk.capture

/** Takes a message for the registered listeners (MessageDispatcher). */
interface MessageHandler {
    fun handle(message: String?)
}
