package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class TableState {
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var length: Int = 0
    @JvmField var shift: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
