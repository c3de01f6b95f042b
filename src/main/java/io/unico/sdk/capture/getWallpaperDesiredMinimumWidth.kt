package io.unico.sdk.capture

/** CaptureModule.register() key for what WallpaperWidthFactory builds. */
typealias getWallpaperDesiredMinimumWidth = WallpaperWidth
