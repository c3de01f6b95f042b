package io.unico.sdk.capture

/** The timeout a CaptureEventListener is told of; no member is called on it. */
interface TimeoutEvent
