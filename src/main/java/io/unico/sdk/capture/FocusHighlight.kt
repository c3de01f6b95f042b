package io.unico.sdk.capture

/** How the focused target is highlighted (CaptureCallbacks.setFocusHighlight). */
interface FocusHighlight
