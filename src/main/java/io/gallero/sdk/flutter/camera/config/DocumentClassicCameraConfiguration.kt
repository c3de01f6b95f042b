/*
 * Holds classic document camera settings: detection is on by default, and the other fields stay
 * null unless given.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class DocumentClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val scannerConfiguration: DocumentScannerConfiguration? = null,
    var contourConfiguration: ContourConfiguration? = null
)
