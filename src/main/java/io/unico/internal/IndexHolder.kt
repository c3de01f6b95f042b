package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class IndexHolder {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var result: Char = '\u0000'

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
