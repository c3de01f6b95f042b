package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [removeStickyBroadcastAsUser]: builds its one implementation (the key has no members). */
internal class CaptureHandlerG : () -> removeStickyBroadcastAsUser {
    override fun invoke(): removeStickyBroadcastAsUser = object : removeStickyBroadcastAsUser {}

    companion object {
        @JvmField
        val instance: CaptureHandlerG = CaptureHandlerG()
    }
}
