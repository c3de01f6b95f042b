/*
 * One run of the barcode scanner screen: when it started, so the auto-cancel timeout and the
 * initial scan delay are measured from it.
 */
package io.gallero.sdk.ui.view.barcode

import android.os.SystemClock

class BarcodeScanningSession {
    val startedAt: Long = SystemClock.elapsedRealtime()

    fun elapsedMs(): Long = SystemClock.elapsedRealtime() - startedAt
}
