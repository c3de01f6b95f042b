package io.unico.sdk.capture

/** What LazyFocusChangeProvider obtains from CaptureModule; no member is called on it. */
interface FocusChangeRepository
