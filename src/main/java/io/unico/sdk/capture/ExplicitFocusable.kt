package io.unico.sdk.capture

/** Registry key StringLookupFactory resolves for the quality component; no member is called on it. */
interface ExplicitFocusable
