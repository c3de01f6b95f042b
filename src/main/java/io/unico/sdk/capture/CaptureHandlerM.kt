package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendStickyBroadcast]: builds its one implementation (the key has no members). */
internal class CaptureHandlerM : () -> sendStickyBroadcast {
    override fun invoke(): sendStickyBroadcast = object : sendStickyBroadcast {}

    companion object {
        @JvmField
        val instance: CaptureHandlerM = CaptureHandlerM()
    }
}
