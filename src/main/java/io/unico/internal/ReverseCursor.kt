package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class ReverseCursor {
    @JvmField var current: Char = '\u0000'
    @JvmField var length: Int = 0
    @JvmField var position: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
