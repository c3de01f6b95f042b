package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DigraphState {
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var firstColumn: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var position: Int = 0
    @JvmField var secondChar: Char = '\u0000'
    @JvmField var secondColumn: Int = 0
    @JvmField var secondRow: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
