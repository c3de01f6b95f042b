package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [deleteDatabase]: builds its one implementation (the key has no members). */
internal class CaptureHandlerP : () -> deleteDatabase {
    override fun invoke(): deleteDatabase = object : deleteDatabase {}

    companion object {
        @JvmField
        val instance: CaptureHandlerP = CaptureHandlerP()
    }
}
