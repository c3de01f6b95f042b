/*
 * Forwards a non-null payload to every registered listener under the PAYLOAD key and returns true,
 * or null for a null payload.
 */
package io.unico.sdk.capture

class PayloadDispatcher(private val registry: ListenerRegistry) : PayloadHandler {
    override fun handle(payload: CapturePayload?): Boolean? = payload?.let {
        registry.listeners()
            .forEach { listener -> listener.onEvent(CaptureEvent.PAYLOAD.eventKey(), payload) }
        true
    }


}
