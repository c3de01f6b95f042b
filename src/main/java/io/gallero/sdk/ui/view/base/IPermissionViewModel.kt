/*
 * What a camera view reads from the permission view model: whether the camera may be used, and
 * the click on the placeholder's "enable camera" button.
 */
package io.gallero.sdk.ui.view.base

import kotlinx.coroutines.flow.StateFlow

interface IPermissionViewModel {
    val cameraPermissionGranted: StateFlow<Boolean>
    fun onActivateCameraPermission()
}
