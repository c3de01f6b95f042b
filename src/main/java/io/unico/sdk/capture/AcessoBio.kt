package io.unico.sdk.capture

/** A result of the SDK that a result callback receives (ResultCallback, ResultForwarder); its [listener] is told of a document capture (DocumentCallbacks). */
interface AcessoBio {
    fun listener(): Listener

    /** Told of a document capture's status, outcome, error and results. */
    interface Listener {
        fun onStatus(status: CaptureStatus)

        fun onOutcome(outcome: CaptureOutcome)

        fun onError(code: Int, description: String?)

        fun onResult(result: CaptureResult)

        fun onResultWithAction(result: CaptureResult, listener: () -> Unit)
    }
}
