package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [FaceSessionLambda]; the tree calls no member on it. */
interface sendStickyOrderedBroadcastAsUser
