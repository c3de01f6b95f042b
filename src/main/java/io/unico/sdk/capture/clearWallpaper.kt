package io.unico.sdk.capture

/** CaptureModule.register() key for what CaptureHandlerR builds. */
typealias clearWallpaper = ClassWrapper
