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

    /** The selfie camera screen's state (SelfieScanProcessor checks a session result only while it is active). */
    object SelfieXActivity : CaptureState {
        /** Nothing in the tree sets it: neutral inactive. */
        @Volatile
        @JvmField
        var active: Boolean = false

        fun isActive(): Boolean = active
    }
}
