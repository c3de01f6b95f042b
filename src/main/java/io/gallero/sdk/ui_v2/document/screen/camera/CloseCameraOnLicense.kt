/*
 * Hands the license-triggered camera close to the view model's camera session.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal suspend fun DocumentCameraViewModel.closeCameraOnLicense() {
    cameraSession.closeCameraOnLicense()
}
