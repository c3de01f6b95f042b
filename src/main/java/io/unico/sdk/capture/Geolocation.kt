// Stand-in for the hidden-string decoder entry point: decodes nothing; every job that needs it stops here.
package io.unico.sdk.capture

/**
 * The tree uses this name twice: as the device location LocationAddressSource reports (the properties) and as the
 * hidden-string decoder's entry point and cursor (the fields and the companion, a non-decoding stand-in). One copy.
 */
class Geolocation(
    val address: String? = null,
    val altitude: Double? = null,
    val city: String? = null,
    val country: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val postalCode: String? = null,
    val precision: Double? = null,
    val state: String? = null
) {
    @JvmField var onSystemClosedCameraTimeoutSession: Int = 0
    @JvmField var onErrorAcessoBio: Int = 0
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var base: Int = 0
    @JvmField var index: Int = 0
    @JvmField var payloadIndex: Int = 0

    companion object {
        @JvmStatic
        fun onUserClosedCameraManually(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun prepare(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun prepareChars(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun unpack(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun decodeChars(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun mixChars(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        fun transform(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")
    }
}
