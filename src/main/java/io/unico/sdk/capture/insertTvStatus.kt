/*
 * Maps a setLocale request to a getBundleIdentifier, the same shape as getHostInfo.
 */
package io.unico.sdk.capture

interface insertTvStatus {
    fun onSystemChangedTypeCameraTimeoutFaceInference(request: setLocale): getBundleIdentifier
}
