package io.unico.sdk.capture

/** The database mover the peek-wallpaper component is built over (PeekWallpaperFactory, DatabasePathFactory). */
interface DatabaseMover
