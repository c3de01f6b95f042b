/*
 * Each invocation forwards directly to the find-and-pick view model's onSubmitApproved.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickSubmitAction2(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onSubmitApproved()
}
