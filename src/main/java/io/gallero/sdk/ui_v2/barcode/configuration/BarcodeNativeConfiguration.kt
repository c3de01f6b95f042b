/*
 * Settings of the embedding host (not part of the JSON configuration), handed to the barcode view
 * models through LocalBarcodeNativeConfiguration.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf

@Immutable
data class BarcodeNativeConfiguration(
    /** Keeps the scanner running after a result instead of closing with it. */
    val enableContinuousScanning: Boolean = false
)

val LocalBarcodeNativeConfiguration = compositionLocalOf { BarcodeNativeConfiguration() }
