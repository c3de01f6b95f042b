/*
 * Forwards one frame handler's barcode result into a shared flow, suspending until the flow
 * accepts it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun emitArResult(
    flow: MutableSharedFlow<BarcodeScanningResult>,
    result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>
) {
    // The result must be a Success. Any other variant makes the cast throw before anything is
    // emitted.
    flow.emit((result as FrameHandlerResult.Success<BarcodeScanningResult>).value)
}
