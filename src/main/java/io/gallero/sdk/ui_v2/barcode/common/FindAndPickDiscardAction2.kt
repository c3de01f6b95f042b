/*
 * Each invocation forwards directly to the find-and-pick view model's onConfirmationDiscarded.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickDiscardAction2(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onConfirmationDiscarded()
}
