package io.unico.sdk.capture

/** The [PeekWallpaper] over the registered [DatabaseMover]. */
class PeekWallpaperImpl(private val mover: DatabaseMover) : PeekWallpaper
