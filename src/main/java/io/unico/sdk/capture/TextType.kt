package io.unico.sdk.capture

/** The text kind a CaptureEntry carries (compared by identity); no member is called on it. */
interface TextType
