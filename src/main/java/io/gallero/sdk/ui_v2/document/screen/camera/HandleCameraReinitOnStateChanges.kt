/*
 * Takes the screen mode and animation count and returns at once, leaving camera state unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

@Suppress("UNUSED_PARAMETER")
internal suspend fun handleCameraReinitOnStateChanges(scannerMode: IDocumentCameraSession.CameraScreenMode, animationPlayTimes: Int) {
    // Intentionally does nothing.
}
