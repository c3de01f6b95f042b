package io.unico.sdk.capture

/** An entry Settings.remove removes; no member is called on it. */
interface RemovalEntry
