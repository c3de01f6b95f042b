package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class CharDecoder {
    @JvmField var position: Int = 0
    @JvmField var base: Int = 0

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun decrypt(key: Long, chars: CharArray, offset: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: decoder state not held")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
