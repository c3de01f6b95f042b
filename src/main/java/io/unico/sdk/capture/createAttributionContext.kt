/*
 * Implements getCodeCacheDir by asking getDeviceId about the value that getExternalFilesDirs
 * supplies, fetched anew on each call.
 */
package io.unico.sdk.capture

 class createAttributionContext internal constructor(
    private val onErrorAcessoBio: getDeviceId,
    private val onUserClosedCameraManually: getExternalFilesDirs
) : getCodeCacheDir {
    override fun onSystemChangedTypeCameraTimeoutFaceInference(): Boolean {
        return onErrorAcessoBio.onUserClosedCameraManually(onUserClosedCameraManually.onSystemClosedCameraTimeoutSession())
    }
}
