/*
 * Wraps the legacy barcode fields converted from a native BarcodeScanningResult, kept in that
 * result's item order.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

@Keep
data class SBLegacyBarcodeScannerResult(
    val barcodes: List<SBLegacyBarcodeResultField>
) {
    companion object {
        @JvmStatic
        fun fromNativeBarcodeResult(barcodeScanningResult: BarcodeScanningResult?): SBLegacyBarcodeScannerResult {
            val resultFields = mutableListOf<SBLegacyBarcodeResultField>()
            // A null result or null item list yields an empty barcodes list rather than an error.
            barcodeScanningResult?.barcodeItems?.forEach {
                resultFields.add(SBLegacyBarcodeResultField.fromNativeBarcodeResult(it))
            }

            return SBLegacyBarcodeScannerResult(resultFields)
        }
    }
}
