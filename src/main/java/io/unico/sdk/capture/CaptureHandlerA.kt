package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [getExternalMediaDirs]: builds its one implementation (the key has no members). */
internal class CaptureHandlerA : () -> getExternalMediaDirs {
    override fun invoke(): getExternalMediaDirs = object : getExternalMediaDirs {}

    companion object {
        @JvmField
        val instance: CaptureHandlerA = CaptureHandlerA()
    }
}
