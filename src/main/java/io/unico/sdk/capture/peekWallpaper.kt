package io.unico.sdk.capture

/** CaptureModule.register() key for what PeekWallpaperFactory builds. */
typealias peekWallpaper = PeekWallpaper
