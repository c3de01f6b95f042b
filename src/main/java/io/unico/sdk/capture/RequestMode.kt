package io.unico.sdk.capture

/** How ModeRequestHandler sends a request: plain encoded body, encrypted body, or as it is. */
enum class RequestMode {
    PLAIN,
    ENCRYPTED,
    RAW,
}
