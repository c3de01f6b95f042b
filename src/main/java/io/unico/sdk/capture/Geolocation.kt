// Stand-in for the hidden-string decoder entry point: decodes nothing; every job that needs it stops here.
package io.unico.sdk.capture

class Geolocation {
    @JvmField var onSystemClosedCameraTimeoutSession: Int = 0
    @JvmField var onErrorAcessoBio: Int = 0

    companion object {
        @JvmStatic
        fun onUserClosedCameraManually(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings: not decoded")
    }
}
