package io.unico.sdk.capture

/** The state of a capture (AutofillPredicate, BioListenerTask hand it on; no member is read by AutofillPredicate). */
interface CaptureState
