/*
 * Holds one detected barcode in the wrapper's legacy result shape, copied from a native
 * BarcodeItem by fromNativeBarcodeResult. equals and hashCode are overridden because the
 * data-class defaults would compare the ByteArray by reference. With these overrides, two fields
 * whose raw bytes have the same content count as equal. Both methods use the same six properties,
 * which keeps them consistent for use in sets and maps.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem

@Keep
data class SBLegacyBarcodeResultField(
    val type: BarcodeFormat,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val parsedSuccessful: Boolean,
    val formattedResult: GenericDocument? = null
) {
    // Compares raw bytes by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SBLegacyBarcodeResultField

        if (type != other.type) return false
        if (text != other.text) return false
        if (textWithExtension != other.textWithExtension) return false
        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (parsedSuccessful != other.parsedSuccessful) return false
        if (formattedResult != other.formattedResult) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + textWithExtension.hashCode()
        // contentHashCode pairs with contentEquals in equals, so equal byte contents give equal
        // hashes.
        result = 31 * result + rawBytes.contentHashCode()
        result = 31 * result + parsedSuccessful.hashCode()
        // A null formattedResult contributes 0, matching equals where two nulls are equal.
        result = 31 * result + (formattedResult?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromNativeBarcodeResult(barcodeItem: BarcodeItem): SBLegacyBarcodeResultField {
            // parsedSuccessful is derived rather than copied: an item whose formattedResult is
            // null yields false, and any non-null document yields true.
            return SBLegacyBarcodeResultField(
                type = barcodeItem.barcodeFormat,
                text = barcodeItem.text,
                textWithExtension = barcodeItem.textWithExtension,
                rawBytes = barcodeItem.rawBytes,
                parsedSuccessful = barcodeItem.formattedResult != null,
                formattedResult = barcodeItem.formattedResult
            )
        }
    }
}
