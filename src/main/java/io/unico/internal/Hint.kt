package io.unico.internal

// A hint read from a JSON list (HintListTypeToken); AnalysesLaunch checks its kind against FLAGGED.
internal class Hint(val kind: Kind) {
    enum class Kind { FLAGGED }
}
