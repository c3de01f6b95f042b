/*
 * Builds a private BaseBarcodeViewModel subclass that takes its camera settings from the given
 * configuration and pairs them with a default native configuration, the Default dispatcher and a
 * stub sound controller.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers

// Stub view model without a frame handler and with a silent sound controller
internal class StubViewModel(
    override val configuration: BarcodeScannerConfiguration
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration,
    BarcodeNativeConfiguration(),
    Dispatchers.Default,
    true,
    StubSoundController(),
) {

    override val frameHandler: BarcodeDetectorFrameHandler
        get() = TODO()

    /**
     * Taps on AR overlay items are ignored.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) = Unit

}
