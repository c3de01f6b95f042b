package io.unico.sdk.capture

/** Built by CaptureModule for PaneTitleSetterFactory; no member is called on it. */
interface PaneTitleSetter
