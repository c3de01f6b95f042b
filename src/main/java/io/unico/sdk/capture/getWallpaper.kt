package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [WallpaperProvider]; the tree calls no member on it. */
interface getWallpaper
