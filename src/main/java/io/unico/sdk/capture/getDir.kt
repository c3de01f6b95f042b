package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerB]; the tree calls no member on it. */
interface getDir
