package io.unico.sdk.capture

/** Which set of capture messages a [MessageProvider] gives. */
enum class MessageMode {
    PRIMARY, SECONDARY, TERTIARY
}
