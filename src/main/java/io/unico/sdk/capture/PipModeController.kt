package io.unico.sdk.capture

/** Tells whether picture-in-picture is on (PipUiStateTracker reads it). */
interface PipModeController {
    val isActive: Boolean
}
