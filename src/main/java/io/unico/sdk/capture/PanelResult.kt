package io.unico.sdk.capture

/** The result a PanelViewCallback is given; no member is called on it. */
interface PanelResult
