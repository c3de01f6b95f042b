/*
 * Models the steps of a single-barcode scan as a sealed class. Steps that carry no data are
 * singleton objects, while result steps hold the scanned BarcodeItem.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

internal sealed class SingleScanningStep {

    object PermissionDenied : SingleScanningStep()

    object LicenseError : SingleScanningStep()

    object Scanning : SingleScanningStep()

    class LoadingData(val item: BarcodeItem) : SingleScanningStep()

    class MappingFailure(val item: BarcodeItem) : SingleScanningStep()

    class Success(val item: BarcodeItem) : SingleScanningStep()

    /**
     * Only this step holds the formatted data alongside the item.
     */
    class PresentingResult(
        val item: BarcodeItem,
        val data: BarcodeFormattedData,
    ) : SingleScanningStep()
}
