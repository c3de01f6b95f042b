/*
 * Configuration of the batch barcode scanner screen: the JSON parameters and the native settings (filter class,
 * cancel icon, formatter of scanned items...).
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration

class BatchBarcodeScannerConfiguration(
    val params: BatchBarcodeScannerJsonConfiguration = BatchBarcodeScannerJsonConfiguration(),
    val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration(),
) {
    /** Which scanned barcodes the screen keeps; the screen makes its own instance of the filter's class. */
    var barcodeFilter: IBarcodeFilter? = null
        set(value) {
            field = value
            nativeParams.barcodeFilter = value?.javaClass
        }

    /** Formats each scanned item before the list shows it (the Flutter plugin asks Dart). */
    fun setFormattedBarcodeDataMapper(mapper: FormattedBarcodeDataMapper?) {
        nativeParams.formattedBarcodeDataMapper = mapper
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String) = BatchBarcodeScannerConfiguration(
            GsonHelper.prepareGson().fromJson(json, BatchBarcodeScannerJsonConfiguration::class.java)
        )
    }
}
