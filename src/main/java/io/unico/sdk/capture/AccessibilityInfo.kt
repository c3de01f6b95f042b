package io.unico.sdk.capture

/** The accessibility request TemporaryDetachDispatcher passes on; no member is called on it. */
interface AccessibilityInfo
