package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [CaptureHandlerO]; the tree calls no member on it. */
interface getWallpaperDesiredMinimumHeight
