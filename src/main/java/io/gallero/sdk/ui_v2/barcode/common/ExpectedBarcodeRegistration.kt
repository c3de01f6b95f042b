/*
 * Wraps one expected barcode so that invoking it posts a RegisterExpectedBarcode action for that
 * barcode to the view model's barcode action stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.RegisterExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import kotlinx.coroutines.CoroutineScope

internal class ExpectedBarcodeRegistration(
    private val model: FindAndPickUseCaseViewModel,
    private val expectedBarcode: ExpectedBarcode) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) =
        model.barcodeActions.emit(RegisterExpectedBarcode(expectedBarcode))
}
