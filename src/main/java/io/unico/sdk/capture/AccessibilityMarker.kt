package io.unico.sdk.capture

/** The base of the accessibility markers (FocusHint, FocusableMarker, FocusedMarker). */
interface AccessibilityMarker
