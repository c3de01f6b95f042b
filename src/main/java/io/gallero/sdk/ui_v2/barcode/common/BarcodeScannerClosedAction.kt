/*
 * Turns a close callback into a no-argument action that always reports CanceledByUser as the
 * reason.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class BarcodeScannerClosedAction(
    private val onBarcodeScannerClosed: (CloseReason) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val reason = CanceledByUser
        onBarcodeScannerClosed(reason)
    }
}
