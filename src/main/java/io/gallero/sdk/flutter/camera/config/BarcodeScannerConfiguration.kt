/*
 * Bundles optional barcode scanner settings in a mutable data class; every property defaults to
 * null, so a setting left unset stays distinguishable from one given a value.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode

/**
 * Kept through app shrinking, so the class and its members are not removed or renamed.
 */
@Keep
data class BarcodeScannerConfiguration(
    var barcodeFormats: List<BarcodeFormat>? = null,
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    var engineMode: EngineMode? = null,
    var additionalParameters: BarcodeScannerAdditionalConfiguration? = null,
    var autoSnappingSensitivity: Float? = null,
    var shouldReturnCroppedImage: Boolean? = null
)
