/*
 * What the barcode confirmation dialog tells its activity.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import io.gallero.sdk.barcode.entity.BarcodeScanningResult

interface BarcodeConfirmationDialogInterface {
    fun onBarcodeConfirmed(result: BarcodeScanningResult)
    fun onBarcodeRejected()
}
