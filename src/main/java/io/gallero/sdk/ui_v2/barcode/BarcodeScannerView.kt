/*
 * Embeds the barcode scanner in a Compose layout and reports scans and closing reasons through the
 * caller's callbacks. It builds the SDK UI component and then a camera component, and building the
 * camera component fills the `ViewModelInjector` with a factory. `injectViewModel` then uses that
 * factory to create the view model for the configured use case. The order matters, because the
 * factory must be in the injector before the view model is requested. Results come from the view
 * model's `resultFlow`, which is collected for as long as this view stays in the composition.
 */
package io.gallero.sdk.ui_v2.barcode

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Embeddable version of the Barcode Scanner
 *
 * @param modifier The modifier to be applied to the layout.
 * @param enableBackNavigation Indicates whether back navigation is enabled.
 * @param configuration Configuration for the Barcode Scanner.
 * @param onBarcodeScanned Callback for when a barcode is scanned.
 * @param onBarcodeScannerClosed Callback for when the scanner is closed.
 */
@Composable
fun BarcodeScannerView(modifier: Modifier = Modifier.fillMaxSize(),
                       configuration: BarcodeScannerConfiguration,
                       enableBackNavigation: Boolean = true,
                       onBarcodeScanned: (BarcodeScannerResult) -> Unit = {},
                       onBarcodeScannerClosed: (reason: CloseReason) -> Unit = {}) {

    val context = LocalContext.current

    // Built once per composition and kept across recompositions, using the application context, so
    // a later recomposition never rebuilds the SDK graph.
    val component = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
    }

    val viewInjector = remember { ViewModelInjector() }

    // Read during composition because `BarcodeModule` receives it together with the configuration
    // when the camera component is built.
    val nativeConfig = LocalBarcodeNativeConfiguration.current

    // Building the camera component injects the view model factory into viewInjector
    val cameraComponent = remember {
        // Because `remember` has no keys, the module keeps the configuration and native
        // configuration from the first composition, even if later calls pass different ones.
        DaggerBarcodeCameraComponent
            .builder()
            .sDKUIComponent(component)
            .barcodeModule(BarcodeModule(configuration, nativeConfig))
            .build().apply { inject(viewInjector) }
    }

    // Must run after the `remember` block above, since it reads `viewInjector.factory`.
    val viewModel = injectViewModel(configuration, viewInjector)

    // The `Unit` key starts the collection once; it is cancelled when the view leaves the
    // composition, because `launchIn(this)` ties it to the effect's scope.
    LaunchedEffect(key1 = Unit) {
        viewModel.resultFlow.onEach {
            when (it) {
                is Result.Failure -> {
                    // Only these two errors close the scanner through the callback; any other
                    // failure is dropped without notifying the caller.
                    when (it.error) {
                        ScanningError.LicenseInvalid -> {
                            onBarcodeScannerClosed.invoke(LicenseInvalid)
                        }

                        ScanningError.AutoCancelTimeout -> {
                            onBarcodeScannerClosed.invoke(AutoCancelTimeout)
                        }

                        else -> {}
                    }
                }

                is Result.Success -> {
                    // A success does not close anything here, so several results may arrive while
                    // the scanner stays open.
                    onBarcodeScanned.invoke(it.value)
                }
            }
        }.launchIn(this)
    }

    // Receives the same close callback, so closes started from the UI reach the caller alongside
    // the error-driven closes above.
    BarcodeScannerViewInternal(modifier, enableBackNavigation, onBarcodeScannerClosed, viewModel)
}

@Composable
private fun injectViewModel(
    configuration: BarcodeScannerConfiguration,
    viewInjector: ViewModelInjector
): BaseBarcodeViewModel {
    // The `when` has no `else`, so these three modes cover every use case. `viewModel` gives back
    // an instance already stored for the owner, and the factory is used only when none exists yet.
    val viewModel = when (configuration.useCase) {
        is MultipleScanningMode -> {
            viewModel<MultipleScanningUseCaseViewModel>(factory = viewInjector.factory)
        }

        is SingleScanningMode -> {
            viewModel<SingleScanningUseCaseViewModel>(factory = viewInjector.factory)
        }

        is FindAndPickScanningMode -> {
            viewModel<FindAndPickUseCaseViewModel>(factory = viewInjector.factory)
        }
    }
    return viewModel
}
