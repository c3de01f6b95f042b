package io.unico.sdk.capture

/** The context kind a CaptureEntry carries (compared by identity); no member is called on it. */
interface ContextType
