package io.unico.sdk.capture

/** The host's origin type; Mappers turns it into the [Platform]. */
enum class OriginType {
    ANDROID, FLUTTER, REACT_NATIVE
}
