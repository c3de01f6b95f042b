package io.unico.sdk.capture

/** The answer to a capture request; its payload is what the repository hands on (CaptureRepositoryImpl). */
interface CaptureResponse {
    fun payload(): String
}
