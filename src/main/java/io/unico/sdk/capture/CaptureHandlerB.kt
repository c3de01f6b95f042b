package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [getDir]: builds its one implementation (the key has no members). */
internal class CaptureHandlerB : () -> getDir {
    override fun invoke(): getDir = object : getDir {}

    companion object {
        @JvmField
        val instance: CaptureHandlerB = CaptureHandlerB()
    }
}
