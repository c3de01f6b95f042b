package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerE]; the tree calls no member on it. */
interface sendBroadcast
