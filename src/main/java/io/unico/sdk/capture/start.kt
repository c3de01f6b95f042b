/*
 * Implements getHostInfo by forwarding each request unchanged to the wrapped insertTvStatus and
 * returning its result.
 */
package io.unico.sdk.capture

class start (
  private val onUserClosedCameraManually: insertTvStatus
) : getHostInfo {

  override fun onErrorAcessoBio(request: setLocale): getBundleIdentifier {
    return onUserClosedCameraManually.onSystemChangedTypeCameraTimeoutFaceInference(request)
  }
}
