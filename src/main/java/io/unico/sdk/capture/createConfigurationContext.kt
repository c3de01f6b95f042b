/*
 * Implements getFilesDir by passing each getPackageCodePath value to getFileStreamPath and
 * returning its Boolean answer unchanged.
 */
package io.unico.sdk.capture

 class createConfigurationContext internal constructor(
    private val onSystemChangedTypeCameraTimeoutFaceInference: getFileStreamPath
) : getFilesDir<getPackageCodePath, Boolean> {
    override fun onSystemClosedCameraTimeoutSession(t: getPackageCodePath): Boolean {
        return onSystemChangedTypeCameraTimeoutFaceInference.onSystemChangedTypeCameraTimeoutFaceInference(t)
    }
}
