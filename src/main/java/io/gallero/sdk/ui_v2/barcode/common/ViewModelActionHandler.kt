/*
 * Adapts the view model to a plain (UiAction) -> Unit callback, passing every action unchanged to
 * onAction.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

internal class ViewModelActionHandler(
    private val viewModel: BaseBarcodeViewModel,
) : (UiAction) -> Unit {
    override fun invoke(action: UiAction) {
        viewModel.onAction(action)
    }
}
