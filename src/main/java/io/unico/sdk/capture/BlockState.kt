package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class BlockState {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun mixKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun scramble(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
