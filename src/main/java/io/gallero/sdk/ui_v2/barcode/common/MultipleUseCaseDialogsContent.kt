/*
 * Shows the manual count edit dialog for multiple-barcode scanning when edit data is present, and
 * nothing otherwise. A new count goes to the view model tagged with the edited item's uuid, and
 * cancel goes to onCancelBarcodeCounter.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

/**
 * Represents the content for multiple use case dialogs.
 * @property configuration The barcode scanner configuration.
 * @property viewModel The view model for the multiple scanning use case.
 */
internal class MultipleUseCaseDialogsContent(
    private val configuration: BarcodeScannerConfiguration,
    private val viewModel: MultipleScanningUseCaseViewModel,
) {
    /**
     * Composable function to display the multiple use case dialogs.
     * @param data The data of the manual count edit dialog, or null if none is shown.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(data: ManualEditDialogData?) {
        // A null argument skips the let block, so no dialog is drawn.
        data?.let {
            // configuration.useCase must be a MultipleScanningMode, or the cast throws. The same
            // data object also serves as the dialog's view model.
            UpdateItemCountDialog(
                config = (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                dialogState = data,
                onCancelClick = viewModel::onCancelBarcodeCounter,
                onUpdateClick = { count -> viewModel.onSetBarcodeCounter(data.uuid, count) },
            )
        }
    }
}
