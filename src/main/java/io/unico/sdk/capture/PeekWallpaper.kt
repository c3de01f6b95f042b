package io.unico.sdk.capture

/** Built by PeekWallpaperFactory over the registered DatabaseMover; no member is called on it. */
interface PeekWallpaper
