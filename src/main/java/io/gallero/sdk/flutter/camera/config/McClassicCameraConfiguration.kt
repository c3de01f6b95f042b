/*
 * Immutable classic camera settings; omitted arguments stay null, except detection, which defaults
 * to enabled.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class McClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val finder: FinderConfig? = null,
    val scannerConfiguration: McScannerConfiguration? = null,
)
