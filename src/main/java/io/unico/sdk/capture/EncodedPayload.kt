package io.unico.sdk.capture

/** The response text JsonPayloadEncoder answers, wrapped. */
class EncodedPayload(val payload: String)
