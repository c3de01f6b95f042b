package io.unico.sdk.capture

import androidx.camera.core.CameraSelector

/** Builds the camera selector of the capture screens: the lens asked for, cameras ordered by [CameraFilterImpl]. */
object UnicoSecuritySDK13 {
    @JvmStatic
    fun onSystemClosedCameraTimeoutSession(lensFacing: Int): CameraSelector =
        CameraSelector.Builder().requireLensFacing(lensFacing).addCameraFilter(CameraFilterImpl()).build()
}
