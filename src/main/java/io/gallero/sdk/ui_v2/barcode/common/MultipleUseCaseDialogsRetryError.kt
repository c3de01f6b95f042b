/*
 * Returns a lambda that calls the view model's retry-error handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

private fun MultipleUseCaseDialogsRetryError(viewModel: MultipleScanningUseCaseViewModel) = { viewModel.onRetryErrorDialogClicked() }
