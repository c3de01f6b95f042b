/*
 * Bundles the classic barcode camera settings into one immutable value object.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * Only detectionEnabled has a non-null default, which is true, while every other field starts as
 * null.
 */
@Keep
data class BarcodeClassicCameraConfiguration constructor(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val finder: FinderConfig? = null,
    val scannerConfiguration: BarcodeScannerConfiguration? = null,
    val overlayConfiguration: SelectionOverlayConfiguration? = null
)
