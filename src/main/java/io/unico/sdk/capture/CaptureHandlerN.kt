package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendStickyBroadcastAsUser]: builds its one implementation (the key has no members). */
internal class CaptureHandlerN : () -> sendStickyBroadcastAsUser {
    override fun invoke(): sendStickyBroadcastAsUser = object : sendStickyBroadcastAsUser {}

    companion object {
        @JvmField
        val instance: CaptureHandlerN = CaptureHandlerN()
    }
}
