package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [setWallpaper]: builds its one implementation (the key has no members). */
internal class CaptureHandlerJ : () -> setWallpaper {
    override fun invoke(): setWallpaper = object : setWallpaper {}

    companion object {
        @JvmField
        val instance: CaptureHandlerJ = CaptureHandlerJ()
    }
}
