/*
 * One run of the barcode scanner screen: when it started, so the initial scan delay is measured
 * from it (the auto-cancel timeout counts from the camera's opening).
 */
package io.gallero.sdk.ui.view.barcode

import android.os.SystemClock

class BarcodeScanningSession {
    val startedAt: Long = SystemClock.elapsedRealtime()

    fun elapsedMs(): Long = SystemClock.elapsedRealtime() - startedAt
}
