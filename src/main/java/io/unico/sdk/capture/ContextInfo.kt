package io.unico.sdk.capture

/** The context info a context predicate evaluates (ContextPredicate). */
interface ContextInfo
