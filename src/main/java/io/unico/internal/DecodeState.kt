package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DecodeState {
    @JvmField var counter: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var last: Char = '\u0000'
    @JvmField var length: Int = 0
    @JvmField var position: Int = 0
    @JvmField var value: Char = '\u0000'

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun decode(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
