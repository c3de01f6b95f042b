package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerG]; the tree calls no member on it. */
interface removeStickyBroadcastAsUser
