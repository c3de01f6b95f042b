package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class FeistelState {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun round(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun swapKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
