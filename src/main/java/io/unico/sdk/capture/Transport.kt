package io.unico.sdk.capture

/** Sends a request body and answers the response text, null when there is none (JsonPayloadEncoder). */
interface Transport {
    fun send(body: RequestBody): String?
}
