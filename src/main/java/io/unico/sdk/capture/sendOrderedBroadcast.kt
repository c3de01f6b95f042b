package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerQ]; the tree calls no member on it. */
interface sendOrderedBroadcast
