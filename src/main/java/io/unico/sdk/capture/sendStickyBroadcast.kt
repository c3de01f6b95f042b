package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerM]; the tree calls no member on it. */
interface sendStickyBroadcast
