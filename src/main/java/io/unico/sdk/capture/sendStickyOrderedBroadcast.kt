package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [BroadcastSupplier]; the tree calls no member on it. */
interface sendStickyOrderedBroadcast
