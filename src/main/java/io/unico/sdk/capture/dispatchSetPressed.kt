package io.unico.sdk.capture

/** Holds the key setLongClickable reads. */
class dispatchSetPressed(val key: String)
