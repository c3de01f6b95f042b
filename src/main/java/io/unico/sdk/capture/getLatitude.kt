package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class getLatitude {
    @JvmField var AcessoBioListener: Int = 0
    @JvmField var onErrorAcessoBio: Int = 0
    @JvmField var onSystemClosedCameraTimeoutSession: Char = '\u0000'

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
