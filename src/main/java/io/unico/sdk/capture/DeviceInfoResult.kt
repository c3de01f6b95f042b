package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DeviceInfoResult {
    @JvmField var blockIndex: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0
    @JvmField var rotation: Int = 0

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun flipKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun mix(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun mixWord(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun permuteKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun prepareKey(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun prepareKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun reverseKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun roundFunction(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun roundValue(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun scramble(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun swapKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun transformKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
