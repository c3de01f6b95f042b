package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class ErrorBio {
    @JvmField var AcessoBioListener: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
    @JvmField var onErrorAcessoBio: Int = 0
    @JvmField var position: Int = 0
    @JvmField var rotation: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
