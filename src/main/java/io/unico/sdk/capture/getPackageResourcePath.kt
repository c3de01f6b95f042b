/*
 * Turns a getParams call into a non-null result of any type.
 */
package io.unico.sdk.capture

interface getPackageResourcePath {
    fun onUserClosedCameraManually(params: getParams): Any
}
