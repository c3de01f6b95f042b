/*
 * Barcode filter that accepts a barcode only when a globally configured regex matches its entire
 * text-with-extension.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk_wrapper.SBWrapper

class SBBarcodeValueFilter : BarcodeFilter() {

    override fun acceptsBarcode(barcode: io.gallero.sdk.barcode.entity.BarcodeItem): Boolean {
        // When no pattern is set, the base class decides acceptance.
        return SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER?.let { it.matchEntire(barcode.textWithExtension) != null }
            ?: super.acceptsBarcode(barcode)
    }
}
