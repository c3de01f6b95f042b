package io.unico.sdk.capture

/** Registered by CaptureModule (ShortcutsProvider makes it); no member is called on it. */
interface ShortcutsComponent
