package io.unico.sdk.capture

/** A pattern Settings.matches tests; no member is called on it. */
interface MatchPattern
