package io.unico.sdk.capture

/** The value a ValidationCallback validates; no member is called on it. */
interface ValidationInput
