/*
 * Returns a lambda that calls the view model's cancel-error handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

private fun MultipleUseCaseDialogsCancelError(viewModel: MultipleScanningUseCaseViewModel) = { viewModel.onCancelErrorDialogClick() }
