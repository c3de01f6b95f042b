package io.unico.sdk.capture

/** The outcome of a liveness (Dorothy) screen as DorothyLauncher hands it on. */
sealed class DorothyResult {
    /** A finished liveness capture with its [payload]. */
    class Success(val payload: Payload) : DorothyResult()

    /** A failure told by its number (DorothyLauncher: 43 when the result validator rejects the payload). */
    class Error(val code: Int) : DorothyResult()

    /** The two values of a successful result the result validator checks. */
    class Payload(val primary: Any?, val secondary: Any?)
}
