package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerS]; the tree calls no member on it. */
interface sendOrderedBroadcastAsUser
