/*
 * Draws the dialog that matches the current Find and Pick dialog state inside an animated content
 * scope, with each state mapped to one dialog. Every dialog sends its buttons back to the view
 * model's handlers, and the view model in turn sets the next state. The count editor reads its
 * settings from configuration.useCase. The two alerts read theirs from the mode passed to the
 * constructor.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroAlert

/**
 * Represents the content for the Find And Pick use case dialogs.
 */
internal class FindAndPickUseCaseDialogsContent(
    private val configuration: BarcodeScannerConfiguration,
    private val viewModel: FindAndPickUseCaseViewModel,
    private val mode: FindAndPickScanningMode,
) {
    /**
     * @receiver The scope for the animated content.
     * @param state The current state of the dialog.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(
        state: FindAndPickUseCaseViewModel.FindAndPickDialog,
    ) {
        // Each branch draws at most one dialog, so only one is on screen at a time.
        when (state) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                // The count editor needs configuration.useCase to be a FindAndPickScanningMode, or
                // the cast throws. Its setCount passes the whole edit state along with the new
                // count, so the view model can tell which item changed.
                UpdateItemCountDialog(
                    config = (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog,
                    dialogState = state.data,
                    onUpdateClick = { count ->
                        viewModel.onSetBarcodeCounter(state.data.uuid, count)
                    },
                    onCancelClick = viewModel::onCancelBarcodeCounter,
                )
            }

            // This state is matched by equality rather than a type check, and no data is read from
            // it.
            FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                GalleroAlert(
                    config = mode.confirmationAlertDialog,
                    cancelClick = viewModel::onConfirmationDiscarded,
                    okClick = viewModel::onSubmitApproved,
                )
            }
            // The partial-scan alert follows the same pattern, with its own dismiss and confirm
            // handlers.
            FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                GalleroAlert(
                    config = mode.partialScannedAlertDialog,
                    cancelClick = viewModel::onConfirmationDiscarded,
                    okClick = viewModel::onSubmitApproved,
                )
            }
            // The None state draws nothing, which removes any dialog.
            FindAndPickUseCaseViewModel.None -> Unit
        }
    }
}
