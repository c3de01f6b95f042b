package io.unico.sdk.capture

/** Encodes a request payload into a plain body (ModeRequestHandler, plain mode). */
interface BodyEncoder {
    fun encode(payload: Any?): Any?
}
