package io.unico.sdk.capture

/** Answers the current insets state (InsetsControllerHolder, DefaultCaptureModule). */
interface InsetsSource {
    fun currentState(): InsetsState
}
