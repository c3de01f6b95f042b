package io.unico.sdk.capture

/** The state ViewCallback.onPause hands over; no member is called on it. */
interface RetainedState
