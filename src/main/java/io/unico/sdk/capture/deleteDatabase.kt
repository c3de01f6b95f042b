package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerP]; the tree calls no member on it. */
interface deleteDatabase
