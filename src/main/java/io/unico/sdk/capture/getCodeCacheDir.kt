/*
 * Declares one no-argument yes/no check that implementers answer.
 */
package io.unico.sdk.capture

interface getCodeCacheDir {
    fun onSystemChangedTypeCameraTimeoutFaceInference(): Boolean
}
