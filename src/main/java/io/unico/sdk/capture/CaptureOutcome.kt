package io.unico.sdk.capture

/** How a document capture ended (DocumentCallbacks). */
enum class CaptureOutcome {
    CLOSED,
    FINISHED
}
