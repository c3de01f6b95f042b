package io.unico.internal

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class AnalysisStatusRunningAnalysis {
    @JvmField var seed: Int = 0
    @JvmField var counter: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
