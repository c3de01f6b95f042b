package io.unico.sdk.capture

/** The action a TemporaryDetachDispatcher result carries; no member is called on it. */
interface NestedAction
