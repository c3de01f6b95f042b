package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DigraphState {
    @JvmField var first: Char = '\u0000'
    @JvmField var firstColumn: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var position: Int = 0
    @JvmField var second: Char = '\u0000'
    @JvmField var secondRow: Int = 0
    @JvmField var start: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
