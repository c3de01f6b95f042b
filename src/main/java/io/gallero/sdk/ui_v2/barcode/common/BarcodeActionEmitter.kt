/*
 * Posts one fixed, prebuilt barcode action unchanged to the view model's action stream on every
 * invocation.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

internal class BarcodeActionEmitter(
    private val model: FindAndPickUseCaseViewModel,
    private val action: BarcodeAction
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) = model.barcodeActions.emit(action)
}
