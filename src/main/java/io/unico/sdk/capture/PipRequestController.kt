package io.unico.sdk.capture

/** Asks for picture-in-picture on or off (PipUiStateTracker). */
interface PipRequestController {
    fun requestState(active: Boolean)
}
