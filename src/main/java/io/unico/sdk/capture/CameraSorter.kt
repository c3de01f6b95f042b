package io.unico.sdk.capture

import androidx.camera.core.CameraInfo

/** Orders the candidate cameras for CameraFilterImpl. */
object CameraSorter {
    // The ordering rule is not in the tree: the cameras keep the order CameraX hands them in.
    @JvmStatic
    fun sortCameras(cameraInfos: List<CameraInfo>): List<CameraInfo> = cameraInfos.toList()
}
