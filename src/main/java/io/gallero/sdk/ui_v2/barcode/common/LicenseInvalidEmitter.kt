/*
 * Handles an invalid license by stopping frame handling and then reporting a LicenseInvalid
 * failure on the result flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.Result.Failure
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError.LicenseInvalid
import kotlinx.coroutines.CoroutineScope

internal class LicenseInvalidEmitter(private val model: FindAndPickUseCaseViewModel) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Frame handling is disabled before the failure is emitted, so frame processing stops
        // first.
        model.frameHandler.isEnabled = false
        model.resultFlow.emit(Failure(LicenseInvalid))
    }
}
