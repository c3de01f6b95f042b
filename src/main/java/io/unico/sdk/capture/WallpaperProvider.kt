package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [getWallpaper]: builds its one implementation (the key has no members). */
internal class WallpaperProvider : () -> getWallpaper {
    override fun invoke(): getWallpaper = object : getWallpaper {}

    companion object {
        @JvmField
        val instance: WallpaperProvider = WallpaperProvider()
    }
}
