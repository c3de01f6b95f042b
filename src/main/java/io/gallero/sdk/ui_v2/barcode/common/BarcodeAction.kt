package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

/** The changes the barcode view models apply, one at a time, to the map of scanned barcodes. */
sealed class BarcodeAction : io.gallero.sdk.ui_v2.common.viewmodel.UiAction {
    class AddBarcode(val barcodeItem: BarcodeItem, val count: Int, val withTimeStamp: Boolean) : BarcodeAction()
    class CounterUp(val uuid: String) : BarcodeAction()
    class CounterDown(val uuid: String) : BarcodeAction()
    class UpdateFormattedData(val uuid: String, val data: BarcodeFormattedData) : BarcodeAction()
    class DeleteBarcode(val uuid: String) : BarcodeAction()
    object ClearAll : BarcodeAction()
    class UpdateTimestamp(val uuid: String) : BarcodeAction()
    class UpdateImage(val uuid: String, val image: Bitmap) : BarcodeAction()
    class SetCount(val uuid: String, val count: Int) : BarcodeAction()
    class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()
}

/** A barcode's AR overlay element was tapped. */
class BarcodeArClicked(val barcodeItem: BarcodeItem) : io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** The user submits the scanned barcodes. */
object BarcodeSubmit : io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** The user dismisses the mapping error dialog. */
object BarcodeCancelError : io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** The user asks to run the failed data mapping again. */
object BarcodeRetryMapping : io.gallero.sdk.ui_v2.common.viewmodel.UiAction
