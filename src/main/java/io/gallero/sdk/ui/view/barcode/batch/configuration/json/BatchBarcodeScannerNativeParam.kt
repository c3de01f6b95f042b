/*
 * One native (non-JSON) setting of the batch barcode scanner, as BatchBarcodeCameraConfigurationHelper walks them
 * after the JSON settings.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

sealed class BatchBarcodeScannerNativeParam {
    /** A barcode filter class; the screen creates it through its no-argument constructor. */
    data class BarcodeFilter(val value: Class<*>) : BatchBarcodeScannerNativeParam()
    data class CancelButtonIcon(val value: Int) : BatchBarcodeScannerNativeParam()
    data class DelayAfterFocusCompleteMs(val value: Long) : BatchBarcodeScannerNativeParam()
    data class FormattedDataMapper(val value: FormattedBarcodeDataMapper) : BatchBarcodeScannerNativeParam()
    data class MsiPlesseyChecksumAlgorithms(val value: Collection<MSIPlesseyChecksumAlgorithm>) : BatchBarcodeScannerNativeParam()
    data class CameraZoomRatio(val value: Float) : BatchBarcodeScannerNativeParam()
    data class SuccessfulDetectionInterval(val value: Long) : BatchBarcodeScannerNativeParam()
}
