package io.unico.sdk.capture

/** Registered by CaptureModule through VisibilityChangedFactory; its users call no member. */
class VisibilityChangeHandler
