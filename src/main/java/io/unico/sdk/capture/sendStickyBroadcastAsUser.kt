package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerN]; the tree calls no member on it. */
interface sendStickyBroadcastAsUser
