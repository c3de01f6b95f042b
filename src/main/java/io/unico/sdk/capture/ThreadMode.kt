package io.unico.sdk.capture

/** Tells whether a capture state is accepted (AutofillPredicate asks it). */
interface ThreadMode {
    fun accepts(state: CaptureState?): Boolean
}
