package io.unico.sdk.capture

/** Built by CaptureModule for PaneTitleProviderFactory; no member is called on it. */
interface PaneTitleProvider
