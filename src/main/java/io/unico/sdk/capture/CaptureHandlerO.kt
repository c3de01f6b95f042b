package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [getWallpaperDesiredMinimumHeight]: builds its one implementation (the key has no members). */
internal class CaptureHandlerO : () -> getWallpaperDesiredMinimumHeight {
    override fun invoke(): getWallpaperDesiredMinimumHeight = object : getWallpaperDesiredMinimumHeight {}

    companion object {
        @JvmField
        val instance: CaptureHandlerO = CaptureHandlerO()
    }
}
