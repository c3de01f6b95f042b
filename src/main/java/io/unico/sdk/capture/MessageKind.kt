package io.unico.sdk.capture

/** A reduced form of the capture messages: only the short title. */
enum class MessageKind {
    TITLE_ONLY
}
