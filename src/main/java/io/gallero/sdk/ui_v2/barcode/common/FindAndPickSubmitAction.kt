/*
 * Zero-argument action that calls the find-and-pick view model's onSubmitApproved.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickSubmitAction(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onSubmitApproved()
}
