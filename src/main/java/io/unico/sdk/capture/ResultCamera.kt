package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class ResultCamera {
    @JvmField var index: Int = 0
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var secondChar: Char = '\u0000'
    @JvmField var start: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var secondRow: Int = 0
    @JvmField var firstColumn: Int = 0
    // The same state under the names copy.kt's decoder uses (pair index, pair chars, row numbers)
    @JvmField var onUserClosedCameraManually: Int = 0
    @JvmField var onSystemChangedTypeCameraTimeoutFaceInference: Char = '\u0000'
    @JvmField var onErrorAcessoBio: Char = '\u0000'
    @JvmField var onSystemClosedCameraTimeoutSession: Int = 0
    @JvmField var AcessoBioListener: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
