package io.unico.sdk.capture

/** Hands a payload to the registered listeners; null where there is no payload (PayloadDispatcher). */
interface PayloadHandler {
    fun handle(payload: CapturePayload?): Boolean?
}
