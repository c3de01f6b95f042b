/*
 * Declares a yes/no test of a getPackageCodePath value.
 */
package io.unico.sdk.capture

interface getFileStreamPath {
    fun onSystemChangedTypeCameraTimeoutFaceInference(t: getPackageCodePath): Boolean
}
