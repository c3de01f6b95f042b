package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DecryptState {
    @JvmField var count: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var previous: Char = '\u0000'
    @JvmField var rotation: Int = 0
    @JvmField var value: Char = '\u0000'

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
