/*
 * Lays out the scanner's bottom overlay as one centred column: a hint sized by a custom layout
 * measure, with the camera action bar beneath it. Density, available content height and the shared
 * hintHeight state go only to HintLayout. The view model's flows drive the bar's flash, zoom and
 * camera-module controls, and taps on the bar go back to the same view model through
 * ActionBarAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar

internal class HintAndActionBarContent(
    private val density: Density,
    private val contentHeight: Float,
    private val configuration: BarcodeScannerConfiguration,
    private val hintHeight: MutableState<Dp>,
    private val viewModel: BaseBarcodeViewModel,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keyed only on density and contentHeight, so one HintLayout survives recompositions
            // until either changes; a new configuration or hintHeight object alone does not
            // rebuild it.
            val hintLayout =
                remember(density, contentHeight) {
                    HintMeasurePolicy(hintHeight, configuration, density, contentHeight.dp)
                }
            Hint(
                Modifier
                    .wrapContentHeight()
                    .layout(hintLayout),
                configuration
            )

            // The fixed height keeps the action bar the same size whatever the hint measures.
            Box(
                modifier = Modifier.height(Constants.Ui.actionBarHeight)
            ) {
                // collectAsState turns each view model flow into Compose State, so the bar
                // recomposes whenever those values change.
                GalleroCameraActionBar(
                    config = configuration.actionBar,
                    flashEnabled = viewModel.flashEnabled.collectAsState(),
                    flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState(),
                    zoomState = viewModel.zoomFactorUi.collectAsState(),
                    cameraModule = viewModel.cameraModule.collectAsState(),
                    onAction = ViewModelActionHandler(viewModel)
                )
            }
        }
    }
}
