/*
 * Picks the augmented-reality overlay for the camera preview by the view model's runtime type.
 * Single and multiple scanning share the default overlay, find-and-pick gets its own, and any
 * other view model draws no overlay. Both overlays receive the same shared flow of scanning
 * results, the view model's frame-size flow, the configuration and the screen density.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration

import kotlinx.coroutines.flow.MutableSharedFlow

internal class BarcodeScannerArContent(
    private val viewModel: BaseBarcodeViewModel,
    private val barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    private val configuration: BarcodeScannerConfiguration,
    private val density: Density
) {
    @Composable
    fun Content() {
        when (viewModel) {
            is SingleScanningUseCaseViewModel, is MultipleScanningUseCaseViewModel -> DefaultArView(
                barcodesFlow = barcodesFlow,
                frameFlow = viewModel.frameSizeFlow,
                viewModel = viewModel,
                configuration = configuration,
                density = density,
            )

            is FindAndPickUseCaseViewModel -> FindAndPickArView(
                barcodesFlow = barcodesFlow,
                frameFlow = viewModel.frameSizeFlow,
                viewModel = viewModel,
                configuration = configuration,
                density = density,
            )

            else -> Unit
        }
    }
}
