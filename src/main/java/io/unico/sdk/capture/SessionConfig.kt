package io.unico.sdk.capture

/** The session API's configuration: SessionApiClient posts to its endpoint. */
interface SessionConfig {
    fun endpoint(): String
}
