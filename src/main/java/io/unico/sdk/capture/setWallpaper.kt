package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerJ]; the tree calls no member on it. */
interface setWallpaper
