package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerA]; the tree calls no member on it. */
interface getExternalMediaDirs
