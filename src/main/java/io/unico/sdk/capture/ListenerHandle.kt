package io.unico.sdk.capture

/** The handle a listener provider answers (ListenerProvider). */
interface ListenerHandle
