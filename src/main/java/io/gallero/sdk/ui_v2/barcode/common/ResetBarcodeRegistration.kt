/*
 * Resets an expected barcode by posting the same RegisterExpectedBarcode action as plain
 * registration, so downstream handling registers the held barcode again with its configuration.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction.RegisterExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import kotlinx.coroutines.CoroutineScope

internal class ResetBarcodeRegistration(
    private val model: FindAndPickUseCaseViewModel,
    private val expectedBarcode: ExpectedBarcode) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        model.barcodeActions.emit(RegisterExpectedBarcode(expectedBarcode))
    }
}
