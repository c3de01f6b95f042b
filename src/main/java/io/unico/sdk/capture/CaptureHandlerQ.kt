package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendOrderedBroadcast]: builds its one implementation (the key has no members). */
internal class CaptureHandlerQ : () -> sendOrderedBroadcast {
    override fun invoke(): sendOrderedBroadcast = object : sendOrderedBroadcast {}

    companion object {
        @JvmField
        val instance: CaptureHandlerQ = CaptureHandlerQ()
    }
}
