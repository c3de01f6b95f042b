package io.unico.sdk.capture

/** State of a document capture; EventRouter dispatches the captured one's result. */
interface DocumentCaptureState {
    interface Captured : DocumentCaptureState {
        fun result(): Result
    }

    /** The captured document's payload and its two field maps, in the order EventRouter reads them. */
    interface Result {
        fun first(): Any?
        fun second(): Map<String, Any?>
        fun third(): Map<String, Any?>
    }
}
