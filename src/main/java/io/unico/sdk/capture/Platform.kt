package io.unico.sdk.capture

/** The platform the SDK is embedded in, as the host's origin type gives it. */
enum class Platform {
    ANDROID, FLUTTER, REACT_NATIVE
}
