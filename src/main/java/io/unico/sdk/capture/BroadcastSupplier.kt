package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendStickyOrderedBroadcast]: builds its one implementation (the key has no members). */
internal class BroadcastSupplier : () -> sendStickyOrderedBroadcast {
    override fun invoke(): sendStickyOrderedBroadcast = object : sendStickyOrderedBroadcast {}

    companion object {
        @JvmField
        val instance: BroadcastSupplier = BroadcastSupplier()
    }
}
