package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DecodeState {
    @JvmField var count: Int = 0
    @JvmField var counter: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var cursor: Int = 0
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
    @JvmField var keyChar: Char = '\u0000'
    @JvmField var left: Int = 0
    @JvmField var length: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var position: Int = 0
    @JvmField var previous: Char = '\u0000'
    @JvmField var right: Int = 0
    @JvmField var rotate: Int = 0
    @JvmField var rotation: Int = 0
    @JvmField var seed: Int = 0
    @JvmField var shift: Int = 0
    @JvmField var value: Char = '\u0000'

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun decodeJson(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun xorChars(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
