package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [sendStickyOrderedBroadcastAsUser]: builds its one implementation (the key has no members). */
internal class FaceSessionLambda : () -> sendStickyOrderedBroadcastAsUser {
    override fun invoke(): sendStickyOrderedBroadcastAsUser = object : sendStickyOrderedBroadcastAsUser {}

    companion object {
        @JvmField
        val instance: FaceSessionLambda = FaceSessionLambda()
    }
}
