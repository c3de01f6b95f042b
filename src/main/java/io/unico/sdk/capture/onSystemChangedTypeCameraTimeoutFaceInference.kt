package io.unico.sdk.capture

// Stand-in for the hidden-string method loader: decodes nothing; every job that needs it stops here.
// The lookup answers null (nothing cached); loading a method would need the hidden table, so it throws.
object onSystemChangedTypeCameraTimeoutFaceInference {
    @JvmStatic
    fun onUserClosedCameraManually(key: Int): Any? = null

    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(
        offset: Int,
        seed: Char,
        length: Int,
        hash: Int,
        flag: Boolean,
        name: String,
        params: Array<out Class<*>>,
    ): Any = throw UnsupportedOperationException("hidden strings: method table not decoded")
}
