package io.unico.sdk.capture

/** An entry an id lookup finds (SuspendIdLookup). */
interface IdEntry
