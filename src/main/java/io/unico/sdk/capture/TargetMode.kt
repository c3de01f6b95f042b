package io.unico.sdk.capture

/** How CaptureCallbacks.withTarget moves to its target; callers name only the default. */
enum class TargetMode {
    DEFAULT,
}
