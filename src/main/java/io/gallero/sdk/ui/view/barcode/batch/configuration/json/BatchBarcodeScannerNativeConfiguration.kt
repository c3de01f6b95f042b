/*
 * The batch barcode scanner's settings that JSON cannot carry (resources, classes, the formatter). They stay in
 * the process: the configuration travels to the screen as a whole (see BatchBarcodeScannerConfiguration).
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

class BatchBarcodeScannerNativeConfiguration(
    var barcodeFilter: Class<*>? = null,
    @DrawableRes var cancelButtonIcon: Int? = null,
    var delayAfterFocusCompleteMs: Long? = null,
    var formattedBarcodeDataMapper: FormattedBarcodeDataMapper? = null,
    var msiPlesseyChecksumAlgorithms: Collection<MSIPlesseyChecksumAlgorithm>? = null,
    var cameraZoomRatio: Float? = null,
    var successfulDetectionInterval: Long? = null,
) {
    /** The settings that are set, in the order the helper applies them. */
    val iterator: List<BatchBarcodeScannerNativeParam>
        get() = listOfNotNull(
            barcodeFilter?.let { BatchBarcodeScannerNativeParam.BarcodeFilter(it) },
            cancelButtonIcon?.let { BatchBarcodeScannerNativeParam.CancelButtonIcon(it) },
            delayAfterFocusCompleteMs?.let { BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(it) },
            formattedBarcodeDataMapper?.let { BatchBarcodeScannerNativeParam.FormattedDataMapper(it) },
            msiPlesseyChecksumAlgorithms?.takeIf { it.isNotEmpty() }?.let { BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(it) },
            cameraZoomRatio?.let { BatchBarcodeScannerNativeParam.CameraZoomRatio(it) },
            successfulDetectionInterval?.let { BatchBarcodeScannerNativeParam.SuccessfulDetectionInterval(it) },
        )
}
