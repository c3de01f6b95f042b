package io.unico.sdk.capture

/** The state of a capture (AutofillPredicate, BioListenerTask hand it on; no member is read by AutofillPredicate). */
interface CaptureState {
    /** A state told by its number alone (BioListenerTask: after a failure, after a valid position). */
    class Status(val code: Int) : CaptureState

    /** A state that holds a position (BioListenerTask validates its two coordinates). */
    interface Positioned : CaptureState {
        fun position(): Position
    }

    /** The two coordinates of a [Positioned] state. */
    interface Position {
        fun first(): Any?

        fun second(): Any?
    }
}
