/*
 * Exposes the view model's action handler as a function reference bound to that one instance.
 */
package io.gallero.sdk.ui_v2.document.screen.review

internal fun uiActionReference(viewModel: ReviewViewModel): (ReviewUiAction) -> Unit =
    viewModel::onUiAction
