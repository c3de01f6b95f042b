package io.unico.sdk.capture

/** What WallpaperWidthFactory builds over the registered SharedDependency; no member is called on it. */
interface WallpaperWidth

class DefaultWallpaperWidth(val dependency: SharedDependency) : WallpaperWidth
