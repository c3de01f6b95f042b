/*
 * Told when a camera view has opened its camera.
 */
package io.gallero.sdk.camera

fun interface CameraOpenCallback {
    fun onCameraOpened()
}
