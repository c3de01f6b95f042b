package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendBroadcast]: builds its one implementation (the key has no members). */
internal class CaptureHandlerE : () -> sendBroadcast {
    override fun invoke(): sendBroadcast = object : sendBroadcast {}

    companion object {
        @JvmField
        val instance: CaptureHandlerE = CaptureHandlerE()
    }
}
