package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class AnalysisStatus {
    @JvmField var cursor: Int = 0
    @JvmField var index: Int = 0

    companion object {
        /** A step of the decoder, which this build does not hold: it throws. */
        @JvmStatic fun decodeChars(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings: not decoded")
    }

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
