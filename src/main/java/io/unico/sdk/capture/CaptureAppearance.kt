package io.unico.sdk.capture

/** The capture appearance AcessoBioConfigJson creates (no member is called in the tree). */
class CaptureAppearance
