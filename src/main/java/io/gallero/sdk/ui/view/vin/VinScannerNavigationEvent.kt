/*
 * Navigation event of the VIN scanner: a valid VIN was read.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.VinScanResult

sealed class VinScannerNavigationEvent : Event {
    data class VinScanned(val result: VinScanResult) : VinScannerNavigationEvent()
}
