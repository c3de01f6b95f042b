package io.unico.sdk.capture

/** The text a TextPredicate evaluates; no member is called on it. */
interface TextInfo
