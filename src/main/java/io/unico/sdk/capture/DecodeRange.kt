package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class DecodeRange {
    @JvmField var length: Int = 0
    @JvmField var position: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
