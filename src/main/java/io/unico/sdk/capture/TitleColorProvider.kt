package io.unico.sdk.capture

/** Factory CaptureModule.register() binds to [setTitleColor]: builds its one implementation (the key has no members). */
internal class TitleColorProvider : () -> setTitleColor {
    override fun invoke(): setTitleColor = object : setTitleColor {}

    companion object {
        @JvmField
        val instance: TitleColorProvider = TitleColorProvider()
    }
}
