package io.unico.sdk.capture

/** The state a TouchCheck is told; no member is called on it. */
interface TouchState
