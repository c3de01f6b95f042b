package io.unico.sdk.capture

/** Stand-in for the hidden-string decoder's working state, which this build does not hold: it decodes nothing; making one throws. */
class getLongitude {
    @JvmField var onUserClosedCameraManually: Int = 0

    init {
        throw UnsupportedOperationException("hidden strings: decoder state not held")
    }
}
