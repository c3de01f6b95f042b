package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state (Recreate3, values), which this build does not hold: it decodes nothing; making one throws. */
class getIp {
    @JvmField var AcessoBioListener: Int = 0
    @JvmField var onErrorAcessoBio: Int = 0
    @JvmField var onSystemChangedTypeCameraTimeoutFaceInference: Char = '\u0000'
    @JvmField var onSystemClosedCameraTimeoutSession: Char = '\u0000'

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
