package io.unico.sdk.capture

/** Where a lookup searched, whether a name matched and the value read for the match (null when none). */
data class ResolveResult(val origin: Origin, val status: LookupStatus, val value: String?)
