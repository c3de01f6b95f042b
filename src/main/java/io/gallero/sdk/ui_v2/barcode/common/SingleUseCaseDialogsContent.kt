package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

/**
 * Represents the content for single use case dialogs.
 * @property mode The single scanning mode.
 * @property configuration The barcode scanner configuration.
 * @property viewModel The view model for the single scanning use case.
 */
internal class SingleUseCaseDialogsContent(
    private val mode: SingleScanningMode,
    private val configuration: BarcodeScannerConfiguration,
    private val viewModel: SingleScanningUseCaseViewModel,
) {
    /**
     * Composable function to display the single use case dialogs.
     * @param state The current state of the dialog.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(state: SingleScanningStep): Unit =
        when (state) {
            is SingleScanningStep.LoadingData ->
                BarcodeInfoDialogLoading(
                    config = mode.barcodeInfoMapping,
                    useCase = configuration.useCase as SingleScanningMode,
                )

            is SingleScanningStep.PresentingResult ->
                BarcodeInfoDialog(
                    useCase = configuration.useCase as SingleScanningMode,
                    data = state.data,
                    closeClick = viewModel::onDiscardResultClick,
                    submitClick = viewModel::onSubmitResultClick,
                )

            is SingleScanningStep.MappingFailure ->
                BarcodeInfoDialogError(
                    config = mode.barcodeInfoMapping,
                    discardClick = viewModel::onCancelErrorDialogClick,
                    retryClick = viewModel::onRetryErrorDialogClicked,
                )

            else -> Unit
        }
}
