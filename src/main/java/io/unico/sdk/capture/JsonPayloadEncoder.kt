/*
 * Serializes any object to JSON with Gson, sends it through the transport and wraps the reply.
 */
package io.unico.sdk.capture

import com.google.gson.Gson

class JsonPayloadEncoder(private val transport: Transport) {
    fun encode(data: Any): Any {
        val json = Gson().toJson(data)
        val response = transport.send(RequestBody(json))
        return EncodedPayload(response ?: "")
    }
}
