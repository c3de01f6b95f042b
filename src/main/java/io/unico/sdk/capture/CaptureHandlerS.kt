package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendOrderedBroadcastAsUser]: builds its one implementation (the key has no members). */
internal class CaptureHandlerS : () -> sendOrderedBroadcastAsUser {
    override fun invoke(): sendOrderedBroadcastAsUser = object : sendOrderedBroadcastAsUser {}

    companion object {
        @JvmField
        val instance: CaptureHandlerS = CaptureHandlerS()
    }
}
