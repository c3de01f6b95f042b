package io.unico.sdk.capture

/** How a [DecodeRequest] is decoded; the tree uses only the default mode. */
enum class DecodeMode {
    DEFAULT
}
